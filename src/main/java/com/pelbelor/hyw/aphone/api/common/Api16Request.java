/*
 * Builds the request that adds a child to the logged-in parent from a ChildEntity, sending
 * identity, profile fields and the relation type.
 */
package com.pelbelor.hyw.aphone.api.common;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 添加孩子，id_type为家长与孩子的关系
 */
public class Api16Request extends BaseApi {

    public static Request addChild(ChildEntity child) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        // child_uid is sent along with the profile fields; this builder does not check whether it
        // is set.
        _map.put("child_uid", child.child_uid);
        _map.put("phone", child.phone);
        _map.put("real_name", child.real_name);
        _map.put("sex", child.sex);
        _map.put("birthday", child.birthday);
        _map.put("grade_id", child.grade_id);
        // id_type carries the parent's relation to the child.
        _map.put("id_type", child.id_type);
        _map.put("op_path", "information.userinfo.addchild");
        TypeToken<Object> type = new TypeToken<Object>() {
        };
        // The response is parsed as an untyped Object.
        return new JsonApiRequest<Object>(type).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // args[0] must be a ChildEntity.
        return addChild((ChildEntity) args[0]);
    }
}
