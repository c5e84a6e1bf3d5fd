/*
 * Builds the request that fetches one child's habits and their statistics, parsed into a single
 * ChildHabitEntity.
 */
package com.pelbelor.hyw.aphone.api.common;

import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.habit.ChildHabitEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 获取孩子的习惯及统计
 */
public class Api249Request extends BaseApi {

    public static Request getChildHabits(long childUid) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("child_uid", childUid);
        _map.put("op_path", "habit.userhabit.getchildhabits");
        // A plain Class is enough because the result is one object, not a generic list.
        return new JsonApiRequest<ChildHabitEntity>(ChildHabitEntity.class).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // args[0] must be a Long; an Integer throws ClassCastException.
        return getChildHabits((Long) args[0]);
    }
}
