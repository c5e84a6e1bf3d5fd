/*
 * Builds the request that creates a calendar event from an EventEntity. The shared parameter
 * builder is also used by the edit request, so both send the same event fields.
 */
package com.pelbelor.hyw.aphone.api.account;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.EventEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 创建日程事件，返回 event_id
 */
public class Api5Request extends BaseApi {

    /**
     * The event fields the form sets; Api7Request sends the same ones.
     */
    static HashMap<String, Object> eventParams(EventEntity event) {
        // A new map on each call, so callers may add keys without affecting other requests.
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("title", event.title);
        _map.put("content", event.content);
        _map.put("importance", event.importance);
        _map.put("is_all_day", event.is_all_day);
        _map.put("repeat_type", event.repeat_type);
        _map.put("remind_type", event.remind_type);
        _map.put("ahead_remind_time", event.ahead_remind_time);
        _map.put("event_start_time", event.event_start_time);
        _map.put("event_end_time", event.event_end_time);
        return _map;
    }

    public static Request addEvent(EventEntity event) {
        HashMap<String, Object> _map = eventParams(event);
        // op_path is added after the event fields and selects the create operation.
        _map.put("op_path", "calendar.event.addevent");
        TypeToken<Object> type = new TypeToken<Object>() {
        };
        // The response is parsed as an untyped Object, so callers must read fields such as
        // event_id from it themselves.
        return new JsonApiRequest<Object>(type).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // args[0] must be an EventEntity; any other type throws ClassCastException.
        return addEvent((EventEntity) args[0]);
    }
}
