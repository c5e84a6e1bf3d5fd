/*
 * Describes one message category with its icon and its latest message. The latest message can be
 * held as JSON text in recent_message_json through encodeMessage and decodeMessage, using the
 * shared Gson instance.
 */
package com.pelbelor.hyw.aphone.entity.message;

import android.support.annotation.NonNull;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

import zhl.common.utils.JsonHp;

public class MessageBoxEntity implements Serializable {

    /**
     * category_type is the database key and is stored as given, not generated.
     */
    @Id
    @NoAutoIncrement
    public int category_type;//	消息分类类型	*
    public String category_name;//	消息分类名称	*
    public String icon_url;//	消息分类icon	*
    public String recent_message_json;//	最近一条消息的json	*

    public MessageEntity recent_message;

    public static String encodeMessage(@NonNull MessageEntity messageEntity) {
        return JsonHp.getGson().toJson(messageEntity);
    }

    public static MessageEntity decodeMessage(@NonNull String entityJson) {
        return JsonHp.getGson().fromJson(entityJson, MessageEntity.class);
    }

}
