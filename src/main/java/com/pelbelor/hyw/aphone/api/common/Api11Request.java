/*
 * Builds a paged request for the habits in one category for one child, ten habits per page, parsed
 * into a List of HabitEntity.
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
 * Description: 按分类获取习惯，每页10条
 */
public class Api11Request extends BaseApi {

    public static Request getHabitsByCategory(long childUid, int categoryId, int page) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        // The child id is sent with the category, so results are specific to that child.
        _map.put("child_uid", childUid);
        _map.put("habit_category_id", categoryId);
        // The page index is sent exactly as given; whether counting starts at 0 or 1 is up to the
        // caller.
        _map.put("page_index", page);
        // The page size is fixed at 10, so a page with fewer items marks the last page.
        _map.put("page_size", 10);
        _map.put("op_path", "habit.habit.gethabitsbycategory");
        TypeToken<List<HabitEntity>> type = new TypeToken<List<HabitEntity>>() {
        };
        return new JsonApiRequest<List<HabitEntity>>(type).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // The arguments must be a Long, then two Integers, in that order; other boxed types throw
        // ClassCastException.
        return getHabitsByCategory((Long) args[0], (int) args[1], (int) args[2]);
    }
}
