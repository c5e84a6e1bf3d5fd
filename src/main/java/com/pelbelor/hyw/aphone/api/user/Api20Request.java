/*
 * Builds the request that updates one child's profile. child_uid picks the child, and the name,
 * sex, birthday and grade id go with the operation path to the API URL; no entity type is given
 * for the reply.
 */
package com.pelbelor.hyw.aphone.api.user;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.user.ChildEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 修改孩子信息
 */
public class Api20Request extends BaseApi {

    public static Request updateChildInfo(ChildEntity child) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("child_uid", child.child_uid);
        _map.put("real_name", child.real_name);
        _map.put("sex", child.sex);
        _map.put("birthday", child.birthday);
        _map.put("grade_id", child.grade_id);
        _map.put("op_path", "information.userinfo.updatechildinfo");
        TypeToken<Object> type = new TypeToken<Object>() {
        };
        return new JsonApiRequest<Object>(type).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // args[0] must be a ChildEntity; this only unwraps the argument array for the static
        // builder.
        return updateChildInfo((ChildEntity) args[0]);
    }
}
