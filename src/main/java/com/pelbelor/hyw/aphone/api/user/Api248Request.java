/*
 * Builds the request that saves a child's hobby tags: the child uid and the whole tag list go to
 * the app URL with the operation path.
 */
package com.pelbelor.hyw.aphone.api.user;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.api.JsonApiRequest;
import com.pelbelor.hyw.aphone.entity.me.HobbyTagEntity;

import java.util.ArrayList;
import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description: 保存孩子的兴趣标签，tag_id为0的是自定义标签
 */
public class Api248Request extends BaseApi {

    public Request saveHobbyTags(long childUid, ArrayList<HobbyTagEntity> tags) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("child_uid", childUid);
        // The whole ArrayList is one map value under tag_list, not spread into separate keys.
        _map.put("tag_list", tags);
        _map.put("op_path", "userinfo.childinfo.savehobbytags");
        TypeToken<Object> type = new TypeToken<Object>() {
        };
        return new JsonApiRequest<Object>(type).requestViaAppUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        // Argument order is fixed: args[0] a boxed Long child uid, args[1] the tag list.
        return saveHobbyTags((Long) args[0], (ArrayList<HobbyTagEntity>) args[1]);
    }
}
