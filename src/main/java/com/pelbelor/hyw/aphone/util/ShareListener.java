package com.pelbelor.hyw.aphone.util;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * What a screen hears of a share started through helper.ShareHelper.
 */
public interface ShareListener {

    void onStart(SHARE_MEDIA media);

    void onResult(SHARE_MEDIA media);
}
