/*
 * Builds the request that fetches the calendar event list; the response body is parsed into an
 * ArrayList of EventEntity.
 */
package com.pelbelor.hyw.aphone.api.account;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.EventEntity;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 获取日程事件列表
 */
public class Api4Request extends BaseApi {

    public static Request getEventList() {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("op_path", "calendar.event.geteventlist");
        // The anonymous TypeToken subclass keeps the generic element type, so the JSON array is
        // parsed into EventEntity objects rather than plain maps.
        TypeToken<ArrayList<EventEntity>> type = new TypeToken<ArrayList<EventEntity>>() {
        };
        return new JsonApiRequest<ArrayList<EventEntity>>(type).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        return getEventList();
    }
}
