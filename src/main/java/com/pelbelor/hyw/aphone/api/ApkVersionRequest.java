/*
 * Builds a parameterless request to the API base URL whose JSON reply is parsed into an
 * ApkVersionInfoEntity; invokeWithArgs ignores its arguments and delegates.
 */
package com.pelbelor.hyw.aphone.api;

import com.pelbelor.hyw.aphone.entity.ApkVersionInfoEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description:获取最新的版本信息
 */

public class ApkVersionRequest extends BaseApi {

    public static Request getApkVersionInfo() {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("op_path", "resource.app.getapkversioninfo");


        // Passing the Class form suffices here because the response type is not generic.
        return new JsonApiRequest<ApkVersionInfoEntity>(ApkVersionInfoEntity.class).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        return getApkVersionInfo();
    }
}
