/*
 * Describes one habit sign record: the child, habit name, sign day and time, text, images, and the
 * praise flag, count and list of praising users. Neither it nor its nested bean is Serializable.
 */
package com.pelbelor.hyw.aphone.entity.habit;

import java.util.List;

public class HabitDynamicEntity {

    public int sign_record_id;
    public int child_uid;
    public String habit_name;
    public String child_avatar;
    public int sign_day;
    public int sign_time;
    public String child_name;
    public String content;
    public int has_praise;
    public int praise_count;
    public List<String> sign_images;
    /*点赞人列表*/
    public List<PraiseUserListBean> praise_user_list;

    public static class PraiseUserListBean {

        public int user_id;
        public String avatar_url;
        public String user_name;
    }
}
