/*
 * Holds an ad configuration with timing values and arrays of operation types, image URLs, jump
 * operations and redirect URLs.
 */
package com.pelbelor.hyw.aphone.entity;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

public class AppAdConfigEntity implements Serializable {
    @Id
    @NoAutoIncrement
    public int type;
    public int interval_time;
    public int last_show_time;
    public int[] ad_op_type;
    public String content;
    public String[] image_urls;
    public String[] jump_op;
    public String[] redirect_url_list;
}
