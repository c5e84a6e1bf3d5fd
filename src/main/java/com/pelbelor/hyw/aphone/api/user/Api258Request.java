/*
 * Builds the parameterless request that records one login; only the operation path is sent, and no
 * entity type is given for the reply.
 */
package com.pelbelor.hyw.aphone.api.user;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 记录本次登录，设备校验通过后发送
 */
public class Api258Request extends BaseApi {

    public static Request recordLogin() {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("op_path", "information.userinfo.recordlogin");
        TypeToken<Object> type = new TypeToken<Object>() {
        };
        return new JsonApiRequest<Object>(type).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // Any arguments passed are ignored.
        return recordLogin();
    }
}
