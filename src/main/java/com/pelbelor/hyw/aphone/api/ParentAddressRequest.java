/*
 * Builds a parameterless request to the app base URL, parsing the reply as a plain Object;
 * invokeWithArgs ignores its arguments.
 */
package com.pelbelor.hyw.aphone.api;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

public class ParentAddressRequest extends BaseApi {
    public Request getParentAddress() {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("op_path", "userinfo.parentinfo.getparentaddress");
        // TypeToken<Object> names no specific response type, so callers receive the data as
        // Object.
        TypeToken<Object> type = new TypeToken<Object>() {
        };

        return new JsonApiRequest<Object>(type).requestViaAppUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        return getParentAddress();
    }
}
