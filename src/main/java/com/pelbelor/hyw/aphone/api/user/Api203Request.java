/*
 * Builds the request that fetches the list of children; only the operation path is sent, and the
 * reply is read as a List of ChildEntity.
 */
package com.pelbelor.hyw.aphone.api.user;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 获取孩子列表
 */
public class Api203Request extends BaseApi {

    public static Request getChildList() {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("op_path", "information.userinfo.getchildlist");
        // A TypeToken is needed because List<ChildEntity> is generic; a class literal would lose
        // the element type to erasure.
        TypeToken<List<ChildEntity>> type = new TypeToken<List<ChildEntity>>() {
        };
        return new JsonApiRequest<List<ChildEntity>>(type).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        return getChildList();
    }
}
