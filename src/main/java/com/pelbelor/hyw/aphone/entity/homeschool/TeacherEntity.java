package com.pelbelor.hyw.aphone.entity.homeschool;

import java.io.Serializable;

/**
 * teacher_uid is a long, so an int uid from a conversation widens without loss.
 */
public class TeacherEntity implements Serializable {

    /**
     * teacher_uid : 老师uid	*
     * real_name : 老师真实姓名	*
     * avatar_url : 头像url	*
     * subject : 科目  英语,数学,语文	 *
     */

    public long teacher_uid;
    public String real_name;
    public String avatar_url;
    public String subject;

}
