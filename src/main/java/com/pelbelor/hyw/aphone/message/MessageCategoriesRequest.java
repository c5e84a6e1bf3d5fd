/*
 * Builds the message category request: the map holds only the op_path, JsonApiRequest sends it
 * through requestViaAppUrl, and the reply is parsed as a List of MessageBoxEntity. createRequest
 * ignores its arguments.
 */
package com.pelbelor.hyw.aphone.message;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.message.MessageBoxEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

public class MessageCategoriesRequest extends BaseRequest {
    public Request getMessageCategories() {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("op_path", "message.parentmessage.getmessagecategories");
        // The anonymous TypeToken subclass keeps the List element type available at runtime for
        // Gson parsing.
        TypeToken<List<MessageBoxEntity>> type = new TypeToken<List<MessageBoxEntity>>() {
        };
        JsonApiRequest<List<MessageBoxEntity>> request = new JsonApiRequest<>(type);
        return request.requestViaAppUrl(paramMap);
    }

    @Override
    public Request createRequest(Object... params) {
        return getMessageCategories();
    }
}
