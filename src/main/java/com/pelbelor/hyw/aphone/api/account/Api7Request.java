/*
 * Builds the request that edits a calendar event; it sends the same fields as create plus the
 * event's id.
 */
package com.pelbelor.hyw.aphone.api.account;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.EventEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 编辑日程事件
 */
public class Api7Request extends BaseApi {

    public static Request editEvent(EventEntity event) {
        // Reusing Api5Request.eventParams keeps the create and edit field sets the same; event_id
        // tells the server which event to change.
        HashMap<String, Object> _map = Api5Request.eventParams(event);
        _map.put("event_id", event.id);
        _map.put("op_path", "calendar.event.editevent");
        TypeToken<Object> type = new TypeToken<Object>() {
        };
        return new JsonApiRequest<Object>(type).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // args[0] must be an EventEntity.
        return editEvent((EventEntity) args[0]);
    }
}
