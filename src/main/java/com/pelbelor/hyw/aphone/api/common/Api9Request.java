/*
 * Builds the request that enrolls a child in a habit: joinHabit copies five HabitEntity fields and
 * the operation path into a map and hands it to JsonApiRequest for the API URL. invokeWithArgs
 * reaches the same request from an argument array.
 */
package com.pelbelor.hyw.aphone.api.common;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.habit.HabitEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 孩子加入习惯，sign_days为目标打卡天数
 */
public class Api9Request extends BaseApi {

    public static Request joinHabit(HabitEntity habit) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("habit_id", habit.habit_id);
        _map.put("child_uid", habit.child_uid);
        _map.put("sign_days", habit.sign_days);
        _map.put("reward", habit.reward);
        _map.put("remind_after_sign", habit.remind_after_sign);
        _map.put("op_path", "habit.userhabit.joinhabit");
        // The empty anonymous subclass is how Gson's TypeToken captures its type argument; here it
        // is Object, so no entity class is named for the reply.
        TypeToken<Object> type = new TypeToken<Object>() {
        };
        return new JsonApiRequest<Object>(type).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // args[0] must be a HabitEntity; a wrong type throws ClassCastException, and a null one
        // fails at the first field read in joinHabit.
        return joinHabit((HabitEntity) args[0]);
    }
}
