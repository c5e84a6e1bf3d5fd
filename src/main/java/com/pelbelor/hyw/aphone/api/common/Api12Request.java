/*
 * Builds a paged keyword search over habits for one child, ten per page, parsed into a List of
 * HabitEntity.
 */
package com.pelbelor.hyw.aphone.api.common;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.habit.HabitEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 按关键字搜索习惯，每页10条
 */
public class Api12Request extends BaseApi {

    public static Request searchHabits(long childUid, String keyword, int page) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("child_uid", childUid);
        // The keyword is stored as given, with no trimming or empty check here.
        _map.put("keyword", keyword);
        _map.put("page_index", page);
        // The page size is fixed at 10; the page index comes from the caller unchanged.
        _map.put("page_size", 10);
        _map.put("op_path", "habit.habit.searchhabits");
        TypeToken<List<HabitEntity>> type = new TypeToken<List<HabitEntity>>() {
        };
        return new JsonApiRequest<List<HabitEntity>>(type).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // The arguments must be a Long, a String and an Integer; a wrong boxed type throws
        // ClassCastException.
        return searchHabits((Long) args[0], (String) args[1], (int) args[2]);
    }
}
