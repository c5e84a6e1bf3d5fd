/*
 * Builds the request that updates user profile fields: updateUserInfo copies seven UserEntity
 * fields, including the secret flag and its code, into a map with the operation path and sends it
 * through JsonApiRequest to the API URL. No entity type is given for the reply.
 */
package com.pelbelor.hyw.aphone.api.user;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.user.UserEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 修改用户信息
 */
public class Api19Request extends BaseApi {

    public static Request updateUserInfo(UserEntity user) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("real_name", user.real_name);
        _map.put("avatar_id", user.avatar_id);
        _map.put("birthday", user.birthday);
        _map.put("education", user.education);
        _map.put("job", user.job);
        _map.put("is_secret", user.is_secret);
        _map.put("secret_code", user.secret_code);
        _map.put("op_path", "information.userinfo.updateuserinfo");
        TypeToken<Object> type = new TypeToken<Object>() {
        };
        return new JsonApiRequest<Object>(type).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // args[0] must be a UserEntity; a null one fails with a NullPointerException at the first
        // field read.
        return updateUserInfo((UserEntity) args[0]);
    }
}
