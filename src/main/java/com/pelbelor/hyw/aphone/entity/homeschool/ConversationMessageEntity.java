package com.pelbelor.hyw.aphone.entity.homeschool;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Chat message that is also a multi-type list item, so its item type decides which layout draws
 * it.
 */
public class ConversationMessageEntity implements MultiItemEntity, Serializable {

    /**
     * conversation_id : 会话id	*
     * add_time : 添加时间	*
     * content : 内容描述	*
     * type : type: 100点评 200提醒 201提醒完成 202任务完成 203任务未完成	*
     * status : 状态		暂时无用	*
     * title : 小编标题	*
     * send_type : 消息给谁 1:发送给老师  2:发送给家长	*
     * remark : 备注	*
     * read_status : 读取状态 0: 未读  1:已读	*
     * image_url : 图片url	*
     * resource_url : 资源链接url	*
     * id : 消息ID	*
     * teacher : 老师	*
     */

    public int conversation_id;
    public int add_time;
    public String content;
    public int type;
    public int status;
    public String title;
    public int send_type;
    public String remark;
    public int read_status;
    public String image_url;
    public String resource_url;
    public int id;
    public TeacherEntity teacher;


    public static String getSubjectNameById(int id) {
        return "英语";
    }

    /**
     * Builds a teacher card from the conversation's own teacher fields; the subject name comes
     * from getSubjectNameById.
     */
    public static TeacherEntity getTeacherByConversation(ConversationEntity entity) {
        TeacherEntity teacherEntity = new TeacherEntity();
        teacherEntity.teacher_uid = entity.teacher_uid;
        teacherEntity.real_name = entity.teacher_name;
        teacherEntity.avatar_url = entity.teacher_avatar;
        teacherEntity.subject = getSubjectNameById(entity.subject_id);
        return teacherEntity;

    }

    // Messages sent to teachers (the parent's own) use item types shifted by 3
    @Override
    public int getItemType() {
        // Teacher-bound messages (send_type 1, written by the parent) use type + 3, the right-hand
        // layouts 4 to 6; messages sent to parents (2, by the teacher) keep 1 to 3.
        return send_type == 1 ? type + 3 : type;
    }



}
