package com.pelbelor.hyw.aphone.entity.homeschool;

/**
 * Message pushed to a parent about a class task; the type code picks how the message is shown.
 */
public class ClassMessageEntity {

    /*
        202	已反馈
        203	未完成
        201	任务完成
     */
    public int id;
    public int type; // 200 提醒完成 201 任务完成 202 任务已反馈 203 任务未完成
    public String title;//学习提醒 任务布置
    public int subject_id;//：科目id  1英语  2数学  3语文
    public String content;//：消息内容
    public int finish_time;//：任务完成时间
    public long send_uid;//发送人uid
    public String image_url;//：消息的图片
    public String remark;//：备注
    public String resource_url;// 下载链接
    public String send_avatar;
    public String send_user_name;
    public int add_time;//消息开始提醒时间	*

}
