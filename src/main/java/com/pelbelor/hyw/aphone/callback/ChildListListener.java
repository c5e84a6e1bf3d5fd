/*
 * Callback for loading a child list: the loaded children on success, or an error message.
 */
package com.pelbelor.hyw.aphone.callback;

import com.pelbelor.hyw.aphone.entity.user.ChildEntity;

import java.util.List;

/**
 * Description:孩子列表加载回调
 * =======================================================
 */
public interface ChildListListener {
    void onChildrenLoaded(List<ChildEntity> children);

    void onError(String message);
}
