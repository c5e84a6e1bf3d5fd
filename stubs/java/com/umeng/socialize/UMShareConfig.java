// Stand-in for the Umeng social SDK: the share options the app sets.
package com.umeng.socialize;

public class UMShareConfig {
    public int sinaAuthType;
    public boolean needAuthOnGetUserInfo;
    public boolean openShareEditActivity;

    public void setSinaAuthType(int type) {
        sinaAuthType = type;
    }

    public void isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
    }

    public void isOpenShareEditActivity(boolean open) {
        openShareEditActivity = open;
    }
}
