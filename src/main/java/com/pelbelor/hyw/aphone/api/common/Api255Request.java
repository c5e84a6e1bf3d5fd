/*
 * Builds the request that fetches a single habit a child has joined, chosen by its joined-habit
 * id.
 */
package com.pelbelor.hyw.aphone.api.common;

import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.habit.ChildHabitEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 获取孩子加入的一个习惯
 */
public class Api255Request extends BaseApi {

    public static Request getUserHabit(int habitUserId) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        // The lookup key is the joined-habit id, not the habit id.
        _map.put("habit_user_id", habitUserId);
        _map.put("op_path", "habit.userhabit.getuserhabit");
        // The result is parsed into the same HabitListBean type as the entries of a child's habit
        // list.
        return new JsonApiRequest<ChildHabitEntity.HabitListBean>(ChildHabitEntity.HabitListBean.class).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // args[0] must be an Integer.
        return getUserHabit((int) args[0]);
    }
}
