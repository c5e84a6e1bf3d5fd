/*
 * Builds the request that fetches ad configuration for one numeric ad type, sending the type with
 * the op_path and expecting a JSON list of AdEntity; invokeWithArgs unboxes the first argument to
 * that int.
 */
package com.pelbelor.hyw.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.entity.AdEntity;

import java.util.HashMap;
import java.util.List;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 获取广告配置
 */

public class AdConfigRequest extends BaseApi {

    /**
     * 广告的类型
     */
    public static final int AD_TYPE_ONE = 1;
    public static final int AD_TYPE_TWO = 2;
    public static final int AD_TYPE_THREE = 3;
    public static final int AD_TYPE_FOUR = 4;
    /**
     * Requests the app base URL (requestViaAppUrl), not the API base URL.
     */
    public static Request getAdConfig(int adType) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("type", adType);
        _map.put("op_path", "app.adconfig.getadconfig");
        // The anonymous TypeToken subclass keeps the generic List<AdEntity> type at runtime so the
        // reply can be parsed as a list, which a plain Class argument could not express.
        TypeToken<List<AdEntity>> type = new TypeToken<List<AdEntity>>() {
        };

        return new JsonApiRequest<List<AdEntity>>(type).requestViaAppUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        return getAdConfig((int) args[0]);
    }
}
