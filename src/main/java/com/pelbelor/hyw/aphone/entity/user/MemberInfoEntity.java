package com.pelbelor.hyw.aphone.entity.user;

import java.io.Serializable;

public class MemberInfoEntity implements Serializable {

    private static final long serialVersionUID = -435349526160078373L;
    public long uid;
    /**
     * Status 0 means not opened, 1 normal, and 2 and 3 mean the course has ended.
     */
    public int status;  // 会员状态 0.未开通 1.普通 2.结课-正常 3.结课-退学
    public int expiration_time; // 会员到期时间
    public int member_type; // 会员类型 1 团课 2 试听

}
