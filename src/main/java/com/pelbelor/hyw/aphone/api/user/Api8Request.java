/*
 * Builds the parameterless request that fetches member info, read into a MemberInfoEntity from the
 * API URL.
 */
package com.pelbelor.hyw.aphone.api.user;

import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.user.MemberInfoEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 获取会员信息
 */
public class Api8Request extends BaseApi {

    public static Request getMemberInfo() {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("op_path", "information.userinfo.getmemberinfo");
        return new JsonApiRequest<MemberInfoEntity>(MemberInfoEntity.class).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // Arguments are ignored; every call builds the same request.
        return getMemberInfo();
    }
}
