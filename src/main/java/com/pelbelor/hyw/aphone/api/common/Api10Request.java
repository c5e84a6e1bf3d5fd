/*
 * Builds the request that fetches all habit categories; the response is parsed into a List of
 * HabitCategoryEntity.
 */
package com.pelbelor.hyw.aphone.api.common;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.habit.HabitCategoryEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 获取习惯分类
 */
public class Api10Request extends BaseApi {

    public static Request getHabitCategories() {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("op_path", "habit.habit.getcategories");
        // The TypeToken keeps the list's element type, so Gson builds HabitCategoryEntity objects.
        TypeToken<List<HabitCategoryEntity>> type = new TypeToken<List<HabitCategoryEntity>>() {
        };
        return new JsonApiRequest<List<HabitCategoryEntity>>(type).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        return getHabitCategories();
    }
}
