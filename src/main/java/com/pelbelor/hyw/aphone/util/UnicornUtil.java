/*
 * Wraps the Qiyu Unicorn SDK. init registers it with the application and app key, and
 * updateUserInfo ties the chat to the app's user. The remaining calls open the service chat, build
 * its consult source, and track unread messages. All service entry points use the same
 * SERVICE_NAME as title.
 */
package com.pelbelor.hyw.aphone.util;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelbelor.hyw.aphone.entity.user.UserEntity;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;
import com.qiyukf.unicorn.api.YSFUserInfo;

/**
 * Online customer service (Qiyu): set-up, who the user is, the chat screen and its unread count.
 */
public class UnicornUtil {

    private static final String APP_KEY = "YOUR_QIYU_APP_KEY";
    private static final String SERVICE_NAME = "在线客服";

    public static void init(Application application) {
        Unicorn.init(application, APP_KEY);
    }

    /**
     * The service staff see the parent's name, phone and avatar.
     */
    public static void updateUserInfo(UserEntity user) {
        // Qiyu's user data is a JSON array of {key, value} objects, e.g.
        // [{"key":"real_name","value":"..."}, ...]; a null field is written as a JSON null value.
        JsonArray data = new JsonArray();
        data.add(item("real_name", user.real_name));
        data.add(item("mobile_phone", user.phone));
        data.add(item("avatar", user.avatar_url));
        YSFUserInfo info = new YSFUserInfo();
        // The app's user id, as text, becomes the SDK user id.
        info.userId = String.valueOf(user.user_id);
        info.data = data.toString();
        Unicorn.setUserInfo(info);
    }

    private static JsonObject item(String key, String value) {
        JsonObject item = new JsonObject();
        item.addProperty("key", key);
        item.addProperty("value", value);
        return item;
    }

    public static void logout() {
        Unicorn.logout();
    }

    public static void openServiceChat(Context context) {
        Unicorn.openServiceActivity(context, SERVICE_NAME, new ConsultSource(null, SERVICE_NAME, null));
    }

    public static String getServiceName() {
        return SERVICE_NAME;
    }

    /**
     * The member type is passed as the VIP level, by which the service ranks the chat.
     */
    public static ConsultSource buildConsultSource(Context context, int memberType) {
        ConsultSource source = new ConsultSource(null, SERVICE_NAME, null);
        source.vipLevel = memberType;
        return source;
    }

    public static void addUnreadListener(UnreadCountChangeListener listener) {
        Unicorn.addUnreadCountChangeListener(listener, true);
    }

    public static void removeUnreadListener(UnreadCountChangeListener listener) {
        // The boolean on the same SDK call chooses between adding (true) and removing (false) the
        // listener.
        Unicorn.addUnreadCountChangeListener(listener, false);
    }

    public static int getUnreadCount() {
        return Unicorn.getUnreadCount();
    }
}
