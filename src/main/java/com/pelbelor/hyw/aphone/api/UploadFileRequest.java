/*
 * Builds an upload of one file from a local path, tagged as jpg and carrying the current access
 * token, and parses the reply into an UploadRespEntity.
 */
package com.pelbelor.hyw.aphone.api;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.entity.UploadRespEntity;

import java.io.File;
import java.util.HashMap;

import zhl.common.request.BaseApi;
import zhl.common.request.Request;

/**
 * Description:上传图片文件
 */

public class UploadFileRequest extends BaseApi {
    public Request uploadFile(String path) {
        HashMap<String, Object> _map = new HashMap<String, Object>();
        _map.put("file_type", "jpg");
        // The File goes in the same map as the text params; createRequestTask hands the whole map
        // to UploadRequest.
        _map.put("file", new File(path));
        // The token is read when the request is built, not when it is sent.
        _map.put("token", App.getToken().access_token);
        _map.put("op_path", "file.uploadfile");

        TypeToken<UploadRespEntity> type = new TypeToken<UploadRespEntity>() {
        };


        // Sent through requestViaFileUrl, which goes to the file base URL as an upload.
        return new JsonApiRequest<UploadRespEntity>(type).requestViaFileUrl(_map);
    }

    @Override
    public Request invokeWithArgs(Object... args) {
        return uploadFile((String) args[0]);
    }
}
