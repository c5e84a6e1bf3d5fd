/*
 * Builds the sign-in request for one joined habit from a HabitSignEntity. The response is parsed
 * into a HabitSignResultEntity.
 */
package com.pelbelor.hyw.aphone.api.common;

import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.habit.HabitSignEntity;
import com.pelbelor.hyw.aphone.entity.habit.HabitSignResultEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 习惯打卡，image_ids为已上传图片的id
 */
public class Api14Request extends BaseApi {

    public static Request signHabit(HabitSignEntity sign) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        // Both the joined-habit id and the habit id are sent, along with the child, the text and
        // the sign-in index.
        _map.put("habit_user_id", sign.habit_user_id);
        _map.put("habit_id", sign.habit_id);
        _map.put("child_uid", sign.child_uid);
        _map.put("content", sign.content);
        _map.put("sign_index", sign.sign_index);
        // Holds ids of images already uploaded; it is passed as the entity holds it.
        _map.put("image_ids", sign.image_ids);
        _map.put("op_path", "habit.sign.signhabit");
        // The result type is a plain class, so a Class is enough here and no TypeToken is needed.
        return new JsonApiRequest<HabitSignResultEntity>(HabitSignResultEntity.class).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // args[0] must be a HabitSignEntity.
        return signHabit((HabitSignEntity) args[0]);
    }
}
