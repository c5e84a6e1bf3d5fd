package com.pelbelor.hyw.aphone.entity.user;

import java.io.Serializable;

public class UserEntity implements Serializable {

    /**
     * user_id : 用户user_id	*
     * phone : 手机号	*
     * real_name : 真实姓名	*
     * sex : 性别 0 女 1 男	*
     * birthday : 生日	*
     * avatar_id : 头像id	*
     * avatar_url : 头像地址	*
     * open_id : 微信open_id	*
     * education : 学历 1高中，2大专，3本科，4研究生，5博士	*
     * job : 工作	*
     * address : 所在地	*
     * area_code : (备用) 区 code	*
     * area_name : (备用) 区 名称	*
     * city_code : (备用) 市 code	*
     * city_name : (备用) 市 名称	*
     * province_code : (备用) 省 code	*
     * province_name : (备用) 省 名称	*
     * member_info : 会员信息
     */

    private static final long serialVersionUID = 3259151408908544658L;
    public long user_id;
    public String phone;
    public String real_name;
    public int sex;
    public int birthday;
    /**
     * -1 means no avatar id has been set; 0 could be a real id.
     */
    public long avatar_id = -1;
    public String avatar_url;
    public String open_id;
    public int education;
    public String job;
    public String address;
    public String area_code;
    public String area_name;
    public String city_code;
    public String city_name;
    public String province_code;
    public String province_name;
    /**
     * Member info nested in the user; null when the response does not include it.
     */
    public MemberInfoEntity memberInfo;

    public String birthday_str;//	生日	*

    public int is_secret;//	是否加密	0：未加密，1：已加密	*
    /**
     * Holds a value only when is_secret is 1.
     */
    public int secret_code;//	加密验证码	是否加密标识是1时加密验证码字段有值，否则没有	*

}
