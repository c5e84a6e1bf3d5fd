package com.pelbelor.hyw.aphone.api.user;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Registered as code 26; nothing in the app sends it.
 */
public class Api26Request extends BaseApi {

    @Override
    public Request invokeWithArgs(Object... args) {
        // Returns null whatever args hold, so no request is built.
        return null;
    }
}
