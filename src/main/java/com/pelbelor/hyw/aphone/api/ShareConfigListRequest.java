/*
 * Builds a request for share configuration of a given type and parses the reply as a list of
 * SocializeShareEntity.
 */
package com.pelbelor.hyw.aphone.api;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;
import zhl.common.share.SocializeShareEntity;

/**
 * Description:获取分享内容配置
 */

public class ShareConfigListRequest extends BaseApi {
    /**
     * Values callers can pass as type; getShareConfigList accepts any int.
     */
    public static final int SHARE_TYPE_TEN = 10;
    public static final int SHARE_TYPE_ELEVEN = 11;

    /**
     * Uses the same op_path as ShareConfigRequest but declares a List response, so the two differ
     * only in how the reply is parsed.
     */
    public static Request getShareConfigList(int type) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("op_path", "config.common.getshareconfig");
        _map.put("type", type);
        TypeToken<List<SocializeShareEntity>> responseType = new TypeToken<List<SocializeShareEntity>>() {
        };

        return new JsonApiRequest<List<SocializeShareEntity>>(responseType).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        return getShareConfigList((int) args[0]);
    }
}
