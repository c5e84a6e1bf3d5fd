/*
 * Builds a request to the API base URL carrying a phone number and an integer type, with the reply
 * parsed as a plain Object.
 */
package com.pelbelor.hyw.aphone.api;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 向指定手机号发送验证码
 */

public class ApplyRegistRequest extends BaseApi {
    public Request applyRegist(String phone, int usefor) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("phone", phone);
        _map.put("type", usefor);
        _map.put("op_path", "message.security.applyregist");
        TypeToken<Object> type = new TypeToken<Object>() {
        };

        return new JsonApiRequest<Object>(type).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // args[1] is cast to int, so it must be a boxed Integer; a null there throws
        // NullPointerException on unboxing.
        return applyRegist((String) args[0], (int) args[1]);
    }
}
