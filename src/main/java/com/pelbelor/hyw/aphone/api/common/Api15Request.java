/*
 * Builds the request that saves the settings of a habit a child has already joined. It sends only
 * the sign-in target, the reward and the reminder flag.
 */
package com.pelbelor.hyw.aphone.api.common;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.habit.HabitEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 修改已加入习惯的设置
 */
public class Api15Request extends BaseApi {

    public static Request updateHabit(HabitEntity habit) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        // The joined-habit id selects the record; a habit that has not been joined has no such id
        // to send.
        _map.put("habit_user_id", habit.habit_user_id);
        _map.put("sign_days", habit.sign_days);
        _map.put("reward", habit.reward);
        // The flag is sent as the int the entity holds, 1 or 0 as set by the settings screen.
        _map.put("remind_after_sign", habit.remind_after_sign);
        _map.put("op_path", "habit.userhabit.updatehabit");
        TypeToken<Object> type = new TypeToken<Object>() {
        };
        // The response is untyped, and callers only check whether it succeeded.
        return new JsonApiRequest<Object>(type).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // args[0] must be a HabitEntity.
        return updateHabit((HabitEntity) args[0]);
    }
}
