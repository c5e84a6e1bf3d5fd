/*
 * Builds the request that likes one sign-in record, chosen by its id.
 */
package com.pelbelor.hyw.aphone.api.common;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 给打卡记录点赞
 */
public class Api254Request extends BaseApi {

    public static Request praise(int signRecordId) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        // Only the record id is sent.
        _map.put("sign_record_id", signRecordId);
        _map.put("op_path", "habit.sign.praise");
        TypeToken<Object> type = new TypeToken<Object>() {
        };
        // Parsed as an untyped Object; callers only check for success.
        return new JsonApiRequest<Object>(type).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // args[0] must be an Integer.
        return praise((int) args[0]);
    }
}
