/*
 * Builds a request that sends a user id and SMS code with the fixed client id to the API base URL,
 * parsing the reply into a TokenEntity.
 */
package com.pelbelor.hyw.aphone.api;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.oauth.TokenEntity;
import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 根据短信验证码获取用户Token
 */

public class UserTokenBySmsRequest extends BaseApi {
    public Request getUserTokenBySmsCode(long uid, String smsCode) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("uid", uid);
        _map.put("code", smsCode);
        _map.put("client_id", "hyw");
        _map.put("op_path", "information.userinfo.getusertokenbysmscode");
        TypeToken<TokenEntity> type = new TypeToken<TokenEntity>() {
        };
        return new JsonApiRequest<TokenEntity>(type).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // args[0] must be a boxed Long; an Integer throws ClassCastException, so callers need e.g.
        // 5L rather than 5.
        return getUserTokenBySmsCode((Long) args[0], (String) args[1]);
    }
}
