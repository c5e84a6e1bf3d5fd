/*
 * Extends Response<T> to fix the client credentials and request mode, and turns a params map into
 * a request: the op_path entry, dots replaced by slashes, is appended as a path to one of four
 * base URLs from UrlUtils. The request classes build it with a Class or TypeToken for T, then call
 * one requestVia method.
 */
package com.pelbelor.hyw.aphone.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import zhl.common.request.Request;
import zhl.common.request.Response;
import zhl.common.request.UploadRequest;
import zhl.common.utils.UrlUtils;

/**
 * Description: 封装的请求类
 */

public class JsonApiRequest<T> extends Response<T> {
    /**
     * The subclass fixes the client credentials; each request picks its base URL through a
     * requestVia method.
     */
    public JsonApiRequest() {
        super();
    }

    public JsonApiRequest(Class<T> responseClass) {
        super(responseClass);
    }

    public JsonApiRequest(TypeToken<T> responseType) {
        super(responseType);
    }

    @Override
    public String getAppKey() {
        return "YOUR_APP_KEY";
    }

    @Override
    public String getClientId() {
        return "hyw";
    }

    @Override
    public String getAppSecret() {
        return "YOUR_APP_SECRET";
    }

    @Override
    public int getRequestMode() {
        return 0;
    }


    /**
     * Each requestVia method sends to the base URL it names: pay, API, file (as an upload) or
     * app.
     */
    public Request requestViaPayUrl(HashMap<String, Object> params) {
        return buildUrlRequest(params, UrlUtils.getPayUrl());
    }

    public Request requestViaApiUrl(HashMap<String, Object> params) {
        return buildUrlRequest(params, UrlUtils.getApiUrl());
    }

    public Request requestViaFileUrl(HashMap<String, Object> params) {
        return createRequestTask(params, UrlUtils.getFileUrl());
    }

    public Request requestViaAppUrl(HashMap<String, Object> params) {
        return buildUrlRequest(params, UrlUtils.getAppUrl());
    }

    @Override
    public Request buildUrlRequest(Map<String, Object> params, String requestUrl) {
        // A missing or empty op_path leaves the URL unchanged; toString is called only after the
        // null check.
        if (params.get("op_path") != null) {
            String subUrl = params.get("op_path").toString();
            if (!TextUtils.isEmpty(subUrl)) {
                // Example: op_path "pay.order.getorderstatus" on base URL B gives
                // B/pay/order/getorderstatus; op_path itself stays in params.
                requestUrl += "/" + subUrl.replace(".", "/");
            }
        }
        return super.buildUrlRequest(params, requestUrl);
    }

    public Request createRequestTask(Map<String, Object> params, String requestUrl) {
        if (params.get("op_path") != null) {
            String subUrl = params.get("op_path").toString();
            if (!TextUtils.isEmpty(subUrl)) {
                requestUrl += "/" + subUrl.replace(".", "/");
            }
        }
        // Unlike buildUrlRequest, this skips the superclass and wraps params in an UploadRequest,
        // passing this object along.
        return new UploadRequest(requestUrl, params, this);
    }
}
