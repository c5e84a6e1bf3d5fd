// Part of the API server stand-in: the parents' message box (categories, messages, read state).
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Messages {

    /** Field names as the app's MessageEntity. */
    public static class Message {
        public int id;
        public long user_id;
        public int category_type;
        public int type;
        public String title;
        public String content;
        public String image_url;
        public String jump_op;
        public long add_time;
        public String add_time_str;
        public int is_read;
    }

    public static class Category {
        public int category_type;
        public String category_name;
        public String icon_url;
    }

    private final ApiServer server;
    private final List<Category> categories = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();

    Messages(ApiServer server) {
        this.server = server;
        addCategory(1, "系统通知");
        addCategory(2, "习惯提醒");
        addCategory(3, "活动消息");
    }

    void register() {
        server.on(this, "app", "message.parentmessage.getmessagecategories", true, c -> {
            List<JsonObject> list = new ArrayList<>();
            for (Category cat : categories) {
                JsonObject o = server.gson.toJsonTree(cat).getAsJsonObject();
                List<Message> inCategory = messages(c.uid, cat.category_type);
                if (!inCategory.isEmpty()) o.add("recent_message", server.gson.toJsonTree(inCategory.get(0)));
                list.add(o);
            }
            return list;
        });
        server.on(this, "app", "message.parentmessage.getmessagelistbycategory", true,
                c -> ApiServer.page(messages(c.uid, c.i("message_category")), c.i("page_no"), c.i("page_size")));
        server.on(this, "app", "message.parentmessage.readmessagebycategory", true, c -> {
            for (Message m : messages(c.uid, c.i("message_category"))) {
                m.is_read = 1;
            }
            return null;
        });
        server.on(this, "app", "message.parentmessage.ifhasunreadmessage", true, c -> {
            int unread = 0;
            for (Message m : messages) {
                if (m.user_id == c.uid && m.is_read == 0) unread = 1;
            }
            return ApiServer.obj("if_has_un_read_message", unread);
        });
    }

    /** A user's messages of one category, newest first. */
    private List<Message> messages(long uid, int categoryType) {
        List<Message> list = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.user_id == uid && m.category_type == categoryType) list.add(m);
        }
        return list;
    }

    // ---- test API ----

    public synchronized void addCategory(int type, String name) {
        Category c = new Category();
        c.category_type = type;
        c.category_name = name;
        categories.add(c);
    }

    /** Sends a user a message, unread; returns its id. */
    public synchronized Message addMessage(long uid, int categoryType, String title, String content) {
        Message m = new Message();
        m.id = messages.size() + 1;
        m.user_id = uid;
        m.category_type = categoryType;
        m.title = title;
        m.content = content;
        m.add_time = ApiServer.now();
        m.add_time_str = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(m.add_time * 1000));
        messages.add(m);
        return m;
    }
}
