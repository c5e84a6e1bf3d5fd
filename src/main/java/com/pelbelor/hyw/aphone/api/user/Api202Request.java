/*
 * Builds the parameterless request that fetches user info; the map carries only the operation
 * path.
 */
package com.pelbelor.hyw.aphone.api.user;

import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.user.UserEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 获取用户信息
 */
public class Api202Request extends BaseApi {

    public static Request getUserInfo() {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("op_path", "information.userinfo.getuserinfo");
        // A plain UserEntity.class is enough here, with no TypeToken, because the reply is one
        // non-generic object.
        return new JsonApiRequest<UserEntity>(UserEntity.class).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        return getUserInfo();
    }
}
