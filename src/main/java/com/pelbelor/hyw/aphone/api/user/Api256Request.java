/*
 * Builds the request that looks up a child account by phone number, read as one ChildSimpleEntity.
 * The phone string is sent as given, with no format check here.
 */
package com.pelbelor.hyw.aphone.api.user;

import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.user.ChildSimpleEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 根据手机号查询孩子账号，is_has_bind为1表示已绑定
 */
public class Api256Request extends BaseApi {

    public static Request getChildByPhone(String phone) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("phone", phone);
        _map.put("op_path", "information.userinfo.getchildbyphone");
        return new JsonApiRequest<ChildSimpleEntity>(ChildSimpleEntity.class).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // A non-String args[0] throws ClassCastException; a null one is put into the map as a null
        // value.
        return getChildByPhone((String) args[0]);
    }
}
