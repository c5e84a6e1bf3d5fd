/*
 * Builds a request to the API base URL that sends a fixed version string with the op_path and
 * parses the reply into a FixPackageInfoEntity.
 */
package com.pelbelor.hyw.aphone.api;

import com.pelbelor.hyw.aphone.entity.FixPackageInfoEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description:热更新
 */

public class RestorePackageRequest extends BaseApi {

    public static Request getRestoreInfo() {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        // The version is a constant, not read from the app, so every call sends the same value.
        _map.put("version", "10101");
        _map.put("op_path", "resource.app.getapprestoreinfo");


        return new JsonApiRequest<>(FixPackageInfoEntity.class).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        return getRestoreInfo();
    }
}
