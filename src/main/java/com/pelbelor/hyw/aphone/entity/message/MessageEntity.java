/*
 * Holds one message, both as stored locally and as exchanged as JSON. toJson and fromJson convert
 * it with the shared Gson, and getJumpOpEntity parses the jump_op string into a JumpOpEntity on
 * each call.
 */
package com.pelbelor.hyw.aphone.entity.message;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.pelbelor.hyw.aphone.entity.JumpOpEntity;

import java.io.Serializable;

import zhl.common.utils.JsonHp;

/**
 * The message id is the database key and is kept as given rather than generated by the database.
 */
public class MessageEntity implements Serializable {

    /**
     * id : id	*
     * add_time : 添加时间	*
     * add_time_str : 添加时间	*
     * content : 内容描述	*
     * image_url : 图片url	*
     * is_read : 是否已读	*
     * jump_op : 跳转的参数	*
     * redirect_url : 跳转url	*
     * remark : 备注	*
     * tip_title : 提示标题	*
     * title : 标题	*
     * type : 类型	*
     * category_type : 消息分类类型	*
     * user_id : user_id	*
     */

    @Id
    @NoAutoIncrement
    public int id;
    public int add_time;
    public String add_time_str;
    public String content;
    public String image_url;
    public int is_read;
    /**
     * jump_op holds JSON text, not a parsed object; read it through getJumpOpEntity.
     */
    public String jump_op;
    public String redirect_url;
    public String remark;
    public String tip_title;
    public String title;
    public int type;
    public int category_type;
    public long user_id;

    public static String toJson(MessageEntity messageInfo) {
        return JsonHp.getGson().toJson(messageInfo);
    }

    public static MessageEntity fromJson(String json) {
        return JsonHp.getGson().fromJson(json, MessageEntity.class);
    }

    /**
     * Returns null when jump_op is null or empty; otherwise it parses anew on each call, so
     * changes to the returned object are not written back to jump_op. Malformed JSON makes Gson
     * throw.
     */
    public JumpOpEntity getJumpOpEntity() {
        JumpOpEntity entity = null;
        if (!TextUtils.isEmpty(jump_op)) {
            entity = JsonHp.getGson().fromJson(jump_op, JumpOpEntity.class);
        }
        return entity;
    }

    /**
     * Lists every field, with strings quoted, for example "MessageEntity{id=5, add_time=0, ...".
     */
    @Override
    public String toString() {
        return "MessageEntity{" +
                "id=" + id +
                ", add_time=" + add_time +
                ", add_time_str='" + add_time_str + '\'' +
                ", content='" + content + '\'' +
                ", image_url='" + image_url + '\'' +
                ", is_read=" + is_read +
                ", jump_op='" + jump_op + '\'' +
                ", redirect_url='" + redirect_url + '\'' +
                ", remark='" + remark + '\'' +
                ", tip_title='" + tip_title + '\'' +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", category_type=" + category_type +
                ", user_id=" + user_id +
                '}';
    }
}
