/*
 * Builds a paged request for the sign-in records of one habit, parsed into a List of
 * HabitDynamicEntity.
 */
package com.pelbelor.hyw.aphone.api.common;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.habit.HabitDynamicEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 获取习惯的打卡动态
 */
public class Api250Request extends BaseApi {

    public static Request getSignRecords(int habitId, int pageIndex, int pageSize) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        // Records are selected by habit id alone, with no child id, so the list covers that habit
        // as a whole.
        _map.put("habit_id", habitId);
        _map.put("page_index", pageIndex);
        // Unlike the category and search requests, the page size comes from the caller.
        _map.put("page_size", pageSize);
        _map.put("op_path", "habit.sign.getsignrecords");
        TypeToken<List<HabitDynamicEntity>> type = new TypeToken<List<HabitDynamicEntity>>() {
        };
        return new JsonApiRequest<List<HabitDynamicEntity>>(type).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // All three arguments must be boxed Integers: the habit id, then the page index, then the
        // page size.
        return getSignRecords((int) args[0], (int) args[1], (int) args[2]);
    }
}
