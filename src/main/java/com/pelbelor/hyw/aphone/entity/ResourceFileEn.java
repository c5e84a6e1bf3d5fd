/*
 * Describes a resource file whose database key is _id, while equality and hashing go by id, type
 * and url only.
 */
package com.pelbelor.hyw.aphone.entity;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class ResourceFileEn implements Serializable {
    @Id
    public long _id;
    public long id = 0;
    public int type;//0图片 3音频 4视频 5pdf
    public String md5;
    public String url = "";
    public String group_name = "";
    public long size;
    public int width, height;

    /**
     * Another ResourceFileEn is equal when id, type and url match, whatever its _id, md5 or size.
     * Null or any other type falls to Object.equals and gives false. The other's url must be
     * non-null; the "" default ensures this until a caller sets null.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ResourceFileEn) {
            ResourceFileEn f = (ResourceFileEn) o;
            return f.id == id && f.type == type && f.url.equals(url);
        }
        return super.equals(o);
    }

    /**
     * Hashes the same three fields that equals compares, so equal objects hash alike; url "a", id
     * 5, type 0 hashes the string "a_5_0".
     */
    @Override
    public int hashCode() {
        return (url + "_" + id + "_" + type).hashCode();
    }
}
