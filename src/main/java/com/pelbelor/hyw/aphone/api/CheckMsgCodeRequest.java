/*
 * Builds the request that checks a code for a phone number and, through a response listener,
 * copies that phone into the parsed MessageValidateEntity on success.
 */
package com.pelbelor.hyw.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.entity.MessageValidateEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;
import zhl.common.request.Response;

/**
 * Description: 验证短信验证码
 */

public class CheckMsgCodeRequest extends BaseApi {

    /**
     * A value callers can pass as the type argument of checkMsgCode; nothing in this class reads
     * it.
     */
    public static final int VERIFY_TYPE = 3;

    /**
     * phone is final because the anonymous listener below captures it; oldPhone is put under
     * old_phone as given.
     */
    public Request checkMsgCode(final String phone, String code, int type, String oldPhone) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("phone", phone);
        _map.put("code", code);
        _map.put("type", type);
        _map.put("old_phone", oldPhone);
        _map.put("op_path", "message.security.checkmsgcode");

        TypeToken<MessageValidateEntity> responseType = new TypeToken<MessageValidateEntity>() {
        };

        Request request = new JsonApiRequest<MessageValidateEntity>(responseType).requestViaApiUrl(_map);
        request.addResponseListener(new Request.ResponseListener() {
            @Override
            public void onResponse(Response response) {
                // Only successful responses are touched; on failure getData is never cast or
                // written.
                if (response.isSuccess()) {
                    MessageValidateEntity entity = (MessageValidateEntity) response.getData();
                    entity.phone = phone;
                }
            }
        });

        return request;
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // args[2] is cast to Integer and unboxed, so a null there throws NullPointerException.
        return checkMsgCode((String) args[0], (String) args[1], (Integer) args[2], (String) args[3]);
    }
}
