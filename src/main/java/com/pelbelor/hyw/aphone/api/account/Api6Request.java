/*
 * Builds the request that deletes one calendar event, chosen by its id.
 */
package com.pelbelor.hyw.aphone.api.account;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 删除日程事件
 */
public class Api6Request extends BaseApi {

    public static Request deleteEvent(long eventId) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        // The id is sent as a long.
        _map.put("event_id", eventId);
        _map.put("op_path", "calendar.event.deleteevent");
        TypeToken<Object> type = new TypeToken<Object>() {
        };
        return new JsonApiRequest<Object>(type).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // args[0] must be a boxed Long; passing an Integer throws ClassCastException instead of
        // widening.
        return deleteEvent((Long) args[0]);
    }
}
