package com.pelbelor.hyw.aphone.entity.user;

import java.util.List;

public class ChildSimpleEntity {

    /**
     * avatar_url : 头像	*
     * birthday : 生日	*
     * child_uid : uid	*
     * grade_id : 年级id	*
     * phone : 手机	*
     * real_name : 真实姓名	*
     * sex : 性别	*
     */

    public String avatar_url;
    public int birthday;
    /**
     * This uid is an int here but a long in ChildEntity; copying it across widens without loss.
     */
    public int child_uid;
    public int grade_id;
    public String phone;
    public String real_name;
    public int sex;
    public int is_has_bind;

    /**
     * businessId : 业务Id	*
     * businessName : 业务名称	*
     */

    public List<ChildBusinessInfoBean> child_business_info;

    /**
     * One business the child belongs to; it is copied into ChildMemberInfoEntity.
     */
    public static class ChildBusinessInfoBean {
        public int businessId;
        public String businessName;
    }
}
