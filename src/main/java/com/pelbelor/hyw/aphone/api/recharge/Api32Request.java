package com.pelbelor.hyw.aphone.api.recharge;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Registered as code 32; nothing in the app sends it.
 */
public class Api32Request extends BaseApi {

    @Override
    public Request invokeWithArgs(Object... args) {
        // Returns null whatever args hold, so no request is built.
        return null;
    }
}
