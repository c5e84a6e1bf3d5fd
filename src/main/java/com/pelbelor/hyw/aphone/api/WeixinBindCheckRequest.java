/*
 * Builds a request carrying an open id, app id and the fixed client id to the API base URL,
 * parsing the reply into ThreeIsBindEntity, the same type SubmitBindingInfoRequest uses.
 */
package com.pelbelor.hyw.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.entity.ThreeIsBindEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description:微信绑定检测
 */

public class WeixinBindCheckRequest extends BaseApi {
    public Request checkWeixinBind(String openid, String appId) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("open_id", openid);
        _map.put("app_id", appId);
        _map.put("client_id", "hyw");
        _map.put("op_path", "information.weixinapi.ifhasbindweixinopenid");

        TypeToken<ThreeIsBindEntity> type = new TypeToken<ThreeIsBindEntity>(){};

        return new JsonApiRequest<ThreeIsBindEntity>(type).requestViaApiUrl(_map);
    }


    @Override
    public Request invokeWithArgs(Object... args) {
        // Arguments are positional: open id first, then app id; swapping them still compiles.
        return checkWeixinBind((String) args[0], (String) args[1]);
    }
}
