/*
 * Builds the request that reports a shared sign-in result for one child; the untyped response
 * carries the added habit score.
 */
package com.pelbelor.hyw.aphone.api.common;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 分享打卡结果后上报，返回增加的习惯分 add_habit_score
 */
public class Api13Request extends BaseApi {

    public static Request addShareScore(long childUid) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("child_uid", childUid);
        _map.put("op_path", "habit.sign.sharescore");
        // Only the child id is sent, so the server decides the score.
        TypeToken<Object> type = new TypeToken<Object>() {
        };
        // Parsed as an untyped Object, so the caller reads add_habit_score from it itself.
        return new JsonApiRequest<Object>(type).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // args[0] must be a Long.
        return addShareScore((Long) args[0]);
    }
}
