/*
 * Builds a paged message list request for one category: category, page number and page size go
 * into the map beside the op_path, the request goes through requestViaAppUrl, and the reply is
 * parsed as a List of MessageEntity, with the generic element type kept by a TypeToken.
 */
package com.pelbelor.hyw.aphone.message;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.message.MessageEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

public class MessageListRequest extends BaseRequest {
    public Request getMessageListByCategory(int message_category, int page_no, int page_size) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("op_path", "message.parentmessage.getmessagelistbycategory");
        paramMap.put("message_category", message_category);
        paramMap.put("page_no", page_no);
        paramMap.put("page_size", page_size);
        TypeToken<List<MessageEntity>> type = new TypeToken<List<MessageEntity>>() {
        };
        JsonApiRequest<List<MessageEntity>> request = new JsonApiRequest<>(type);
        return request.requestViaAppUrl(paramMap);
    }

    @Override
    public Request createRequest(Object... params) {
        // Expects params as category, page number, page size, each an Integer; fewer than three
        // throws ArrayIndexOutOfBoundsException, a null entry fails when unboxed, and any other
        // type throws ClassCastException.
        return getMessageListByCategory(
                (int) params[0],
                (int) params[1],
                (int) params[2]);
    }
}
