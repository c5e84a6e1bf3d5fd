/*
 * Holds an upload response: download URL, id, compressed preview file, type, size and a string map
 * named mate_data_map.
 */
package com.pelbelor.hyw.aphone.entity;

import java.io.Serializable;
import java.util.Map;

public class UploadRespEntity implements Serializable {
    public String url;//下载地址
    public int id;
    public String compress_file;// 压缩预览文件
    public String type;
    public int size;
    public Map<String,String> mate_data_map;

}
