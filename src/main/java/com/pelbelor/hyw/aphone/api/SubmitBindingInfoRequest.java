/*
 * Builds a request that submits a phone number, code and third-party login data taken from a
 * ShareInfo to the API base URL, parsing the reply into a ThreeIsBindEntity. Each field is copied
 * into the params map under its server-side key.
 */
package com.pelbelor.hyw.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.entity.ThreeIsBindEntity;

import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;
import zhl.common.share.ShareInfo;

/**
 * Description: 用于微信，QQ，微博登录过程中，账号还没存在注册，绑定手机号进行注册
 */

public class SubmitBindingInfoRequest extends BaseApi {

    public Request submitBindingInfo(ShareInfo loginInfo) {
        // loginInfo must be non-null; each field read below would throw NullPointerException
        // otherwise.
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("op_path", "information.userinfo.submitbindinginfo");
        _map.put("phone", loginInfo.phone);
        _map.put("code", loginInfo.code);
        _map.put("app_id", loginInfo.appId);
        _map.put("open_id", loginInfo.openId);
        _map.put("weixin_union_id", loginInfo.unionId);
        _map.put("access_token", loginInfo.accessToken);
        _map.put("refresh_token", loginInfo.refreshToken);
        _map.put("expiration", loginInfo.expiration);

        // Profile fields follow the credentials; their order does not matter since HashMap keeps
        // none.
        _map.put("name", loginInfo.name);
        _map.put("icon_url", loginInfo.iconUrl);
        _map.put("sex", loginInfo.sex);
        _map.put("province", loginInfo.province);
        _map.put("city", loginInfo.city);
        _map.put("country", loginInfo.country);
        // client_id is the same literal that JsonApiRequest.getClientId returns.
        _map.put("client_id", "hyw");

        TypeToken<ThreeIsBindEntity> type = new TypeToken<ThreeIsBindEntity>() {
        };

        return new JsonApiRequest<ThreeIsBindEntity>(type).requestViaApiUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // The caller must pass a ShareInfo as the first argument; any other type throws
        // ClassCastException.
        return submitBindingInfo((ShareInfo) args[0]);
    }
}
