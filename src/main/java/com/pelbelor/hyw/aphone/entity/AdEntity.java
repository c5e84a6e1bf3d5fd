/*
 * Holds one advertisement's timing values, content, type, video and image URLs, title and jump
 * operation. The xUtils annotations make id the database key, stored as assigned rather than
 * generated.
 */
package com.pelbelor.hyw.aphone.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

public class AdEntity implements Serializable {
    @Id
    @NoAutoIncrement
    public Integer id;
    /*期望的展示时长*/
    public int interval_time;
    /*出现时间点*/
    public int last_show_time;
    /*1.app内打开加内容打开(拼接操作)*/
    public String content;
    /*广告类型*/
    public Integer type;
    //2.h5
    public String video_url;
    /*广告图*/
    public String image_url;
    /* 标题**/
    public String title;
    /** 跳转的操作*/
    public String jump_op;
}
