/*
 * Callback for loading user information: the loaded user, or an error message.
 */
package com.pelbelor.hyw.aphone.callback;

import com.pelbelor.hyw.aphone.entity.user.UserEntity;

/**
 * Description:用户信息加载回调
 * =======================================================
 */
public interface UserInfoListener {
    void onUserLoaded(UserEntity entity);

    void onUserError(String msg);
}
