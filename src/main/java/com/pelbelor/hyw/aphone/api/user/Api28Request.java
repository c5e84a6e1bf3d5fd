/*
 * Builds the request that sets the parent's address, sent with the operation path to the app URL.
 */
package com.pelbelor.hyw.aphone.api.user;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 设置父母地址
 */
public class Api28Request extends BaseApi {

    /**
     * The address is not checked here; SetAddressDialog trims it and rejects an empty one before
     * posting it for saving.
     */
    public Request setParentAddress(String address) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("address", address);
        _map.put("op_path", "userinfo.parentinfo.setparentaddress");
        TypeToken<Object> type = new TypeToken<Object>() {
        };
        return new JsonApiRequest<Object>(type).requestViaAppUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        return setParentAddress((String) args[0]);
    }
}
