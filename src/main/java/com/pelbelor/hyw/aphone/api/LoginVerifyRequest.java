/*
 * Builds a parameterless request to the API base URL whose reply is parsed into a
 * VerificationEntity; invokeWithArgs ignores its arguments.
 */
package com.pelbelor.hyw.aphone.api;

import com.pelbelor.hyw.aphone.entity.VerificationEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 登录校验
 */

public class LoginVerifyRequest extends BaseApi {

    public static Request loginVerify() {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("op_path", "information.userinfo.loginverify");


        // The map holds only op_path, which JsonApiRequest turns into the path
        // information/userinfo/loginverify.
        return new JsonApiRequest<VerificationEntity>(VerificationEntity.class).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        return loginVerify();
    }
}
