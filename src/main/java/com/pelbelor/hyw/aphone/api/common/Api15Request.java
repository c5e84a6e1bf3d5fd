package com.pelbelor.hyw.aphone.api.common;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Registered as code 15; nothing in the app sends it.
 */
public class Api15Request extends BaseApi {

    @Override
    public Request invokeWithArgs(Object... args) {
        return null;
    }
}
