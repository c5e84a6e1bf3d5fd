package com.pelbelor.hyw.aphone.entity.homeschool;

import java.io.Serializable;

/**
 * One teacher conversation in the list; serializable so it can be passed whole between screens.
 */
public class ConversationEntity implements Serializable {

    /**
     * conversation_id : 会话id	*
     * teacher_name : 老师	*
     * teacher_avatar : 头像	*
     * subject_id : 科目 1 英语  2 数学  3 语文	*
     * has_un_read_msg : 是否有未读消息	*
     * recent_msg : 最近一条消息	*
     * teacher_uid : 老师uid	*
     */

    public int conversation_id;
    public String teacher_name;
    public String teacher_avatar;
    public int subject_id;
    public int has_un_read_msg;
    /**
     * Latest message in this conversation, used for the list preview.
     */
    public ConversationMessageEntity recent_msg;
    public int teacher_uid;

}
