/*
 * Builds a request to the app base URL that sends one message category id as message_category,
 * parsing the reply as a plain Object.
 */
package com.pelbelor.hyw.aphone.api;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 根据目录把信息批量标记为已读接口
 */
public class ReadMessageByCategoryRequest extends BaseApi {
    public Request readMessageByCategory(int message_category) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("op_path", "message.parentmessage.readmessagebycategory");
        _map.put("message_category", message_category);
        TypeToken<Object> type = new TypeToken<Object>() {
        };

        return new JsonApiRequest<Object>(type).requestViaAppUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // args[0] must be an Integer; a null throws NullPointerException when unboxed.
        return readMessageByCategory((int) args[0]);
    }
}
