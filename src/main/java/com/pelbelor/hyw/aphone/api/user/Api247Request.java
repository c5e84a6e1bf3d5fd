/*
 * Builds the request that fetches a child's hobby tags for the given child uid, read as a List of
 * HobbyTagEntity.
 */
package com.pelbelor.hyw.aphone.api.user;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.me.HobbyTagEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 获取孩子的兴趣标签
 */
public class Api247Request extends BaseApi {

    /**
     * Unlike the static builders in this package, this is an instance method, so callers need an
     * Api247Request object.
     */
    public Request getHobbyTags(long childUid) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("child_uid", childUid);
        _map.put("op_path", "userinfo.childinfo.gethobbytags");
        TypeToken<List<HobbyTagEntity>> type = new TypeToken<List<HobbyTagEntity>>() {
        };
        // Uses requestViaAppUrl, not requestViaApiUrl, so this call goes to the app URL.
        return new JsonApiRequest<List<HobbyTagEntity>>(type).requestViaAppUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // The boxed Long in args[0] is unboxed to long; a null throws NullPointerException and an
        // Integer throws ClassCastException.
        return getHobbyTags((Long) args[0]);
    }
}
