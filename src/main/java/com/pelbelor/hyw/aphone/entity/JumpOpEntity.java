/*
 * Describes a jump operation by name, int type, redirect URL and remark; source_id starts at -1
 * until it is assigned.
 */
package com.pelbelor.hyw.aphone.entity;

import java.io.Serializable;

public class JumpOpEntity implements Serializable {
    public String op_name;
    //op_type: 3 针对资源的操作 redirect_url：图片的url
    public int op_type;
    public String redirect_url;
    public String remark;
    /*moddles 中的id*/
    public long source_id=-1;
}
