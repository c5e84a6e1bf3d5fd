/*
 * Builds the request that asks whether unread messages exist: the map holds only the op_path, it
 * goes through requestViaAppUrl, and the reply is parsed as one UnReadMessageEntity. createRequest
 * ignores its arguments.
 */
package com.pelbelor.hyw.aphone.message;

import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.message.UnReadMessageEntity;

import java.util.HashMap;

import zhl.common.request.BaseRequest;
import zhl.common.request.Request;

public class UnReadMessageRequest extends BaseRequest {
    public Request ifHasUnreadMessage() {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("op_path", "message.parentmessage.ifhasunreadmessage");
        // The result type has no generic argument, so a plain Class is passed here where the list
        // requests use a TypeToken.
        JsonApiRequest<UnReadMessageEntity> request = new JsonApiRequest<>(UnReadMessageEntity.class);
        return request.requestViaAppUrl(paramMap);

    }

    @Override
    public Request createRequest(Object... params) {
        return ifHasUnreadMessage();
    }
}
