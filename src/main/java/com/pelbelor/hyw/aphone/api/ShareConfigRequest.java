/*
 * Builds a share-configuration request for one type and parses the reply as a single
 * SocializeShareEntity.
 */
package com.pelbelor.hyw.aphone.api;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;
import zhl.common.share.SocializeShareEntity;

/**
 * Description:获取分享内容配置
 */

public class ShareConfigRequest extends BaseApi {

    public Request getShareConfig(int type) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("type", type);
        _map.put("op_path", "config.common.getshareconfig");
        // The op_path matches ShareConfigListRequest, which reads the same endpoint as a list;
        // this class expects one object.
        TypeToken<SocializeShareEntity> responseType = new TypeToken<SocializeShareEntity>() {
        };

        return new JsonApiRequest<SocializeShareEntity>(responseType).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // args[0] must be an Integer; a null throws NullPointerException on unboxing.
        return getShareConfig((int) args[0]);
    }
}
