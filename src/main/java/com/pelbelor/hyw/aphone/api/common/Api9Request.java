package com.pelbelor.hyw.aphone.api.common;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Registered as code 9; nothing in the app sends it.
 */
public class Api9Request extends BaseApi {

    @Override
    public Request invokeWithArgs(Object... args) {
        return null;
    }
}
