package zhl.common.share;

import java.io.Serializable;

/**
 * A third-party sign-in profile, plus the phone and SMS code when it is bound to a phone.
 */
public class ShareInfo implements Serializable {
    /**
     * Serializable, so the profile can be passed in an Intent or Bundle between screens.
     */
    public String appId;
    public String openId;
    public String unionId;
    public String accessToken;
    public String refreshToken;
    public String expiration;
    public String name;
    public String iconUrl;
    public String sex;
    public String province;
    public String city;
    public String country;
    /**
     * Set only when binding to a phone; null after authorize.
     */
    public String phone;
    public String code;
}
