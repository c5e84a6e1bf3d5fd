// Part of the API server stand-in: habit catalogue, the habits children join, check-ins with
// photos, praises and habit score.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Habits {

    /** How many habits a child may join (total_habit_count). */
    static final int MAX_HABITS = 5;
    static final int SIGN_SCORE = 1;
    static final int SHARE_SCORE = 2;

    public static class Category {
        public int habit_category_id;
        public String habit_category_name;
    }

    public static class Habit {
        public int habit_id;
        public int habit_category_id;
        public String habit_name;
        public String icon_url;
        public String remark;
        public int default_sign_days = 21;
    }

    /** A habit a child joined; field names as the app's HabitEntity / HabitListBean. */
    public static class UserHabit {
        public int habit_user_id;
        public int habit_id;
        public long child_uid;
        public long start_time;
        public int sign_days;
        public int clock_status;
        public int clock_time = -1;
        public Integer[] clock_date = new Integer[0];
        public int remind_after_sign;
        public String reward;
    }

    public static class Sign {
        public int sign_record_id;
        public int habit_user_id;
        public int habit_id;
        public long child_uid;
        public String content;
        public long sign_time;
        public int sign_day;
        public List<String> sign_images = new ArrayList<>();
        /** Uids of the praisers, latest first. */
        public List<Long> praisers = new ArrayList<>();
    }

    private final ApiServer server;
    private final List<Category> categories = new ArrayList<>();
    private final Map<Integer, Habit> habits = new LinkedHashMap<>();
    private final Map<Integer, UserHabit> userHabits = new LinkedHashMap<>();
    private final List<Sign> signs = new ArrayList<>();
    private final Map<Long, Integer> scores = new HashMap<>();
    private final Map<Long, LocalDate> lastShare = new HashMap<>();

    Habits(ApiServer server) {
        this.server = server;
        int study = addCategory("学习习惯");
        addHabit(study, "早起读书");
        addHabit(study, "每日练字");
        addHabit(study, "整理书包");
        int life = addCategory("生活习惯");
        addHabit(life, "自己叠被子");
        addHabit(life, "按时睡觉");
        addHabit(addCategory("运动习惯"), "每天跳绳");
    }

    void register() {
        server.on(this, "api", "habit.habit.getcategories", true, c -> categories);
        server.on(this, "api", "habit.habit.gethabitsbycategory", true, c -> {
            long child = server.accounts.ownChild(c.uid, c.l("child_uid")).child_uid;
            List<JsonObject> list = new ArrayList<>();
            for (Habit h : habits.values()) {
                if (h.habit_category_id == c.i("habit_category_id")) list.add(habitJson(h, child));
            }
            return ApiServer.page(list, c.i("page_index"), c.i("page_size"));
        });
        server.on(this, "api", "habit.habit.searchhabits", true, c -> {
            long child = server.accounts.ownChild(c.uid, c.l("child_uid")).child_uid;
            String keyword = c.str("keyword") == null ? "" : c.str("keyword").trim().toLowerCase();
            List<JsonObject> list = new ArrayList<>();
            for (Habit h : habits.values()) {
                if (!keyword.isEmpty() && h.habit_name.toLowerCase().contains(keyword)) list.add(habitJson(h, child));
            }
            return ApiServer.page(list, c.i("page_index"), c.i("page_size"));
        });
        server.on(this, "api", "habit.userhabit.getchildhabits", true, c -> {
            long child = server.accounts.ownChild(c.uid, c.l("child_uid")).child_uid;
            JsonArray list = new JsonArray();
            for (UserHabit uh : userHabits.values()) {
                if (uh.child_uid == child) list.add(habitJson(habits.get(uh.habit_id), child));
            }
            JsonObject data = new JsonObject();
            data.addProperty("total_habit_count", MAX_HABITS);
            data.addProperty("has_habit_count", list.size());
            data.addProperty("habit_score", scores.getOrDefault(child, 0));
            data.add("habit_list", list);
            return data;
        });
        server.on(this, "api", "habit.userhabit.getuserhabit", true, c -> {
            UserHabit uh = ownUserHabit(c.uid, c.i("habit_user_id"));
            return habitJson(habits.get(uh.habit_id), uh.child_uid);
        });
        server.on(this, "api", "habit.userhabit.joinhabit", true, c -> {
            long child = server.accounts.ownChild(c.uid, c.l("child_uid")).child_uid;
            if (!habits.containsKey(c.i("habit_id"))) {
                throw new ApiServer.ApiError(1, "习惯不存在");
            }
            int count = 0;
            for (UserHabit uh : userHabits.values()) {
                if (uh.child_uid != child) continue;
                if (uh.habit_id == c.i("habit_id")) {
                    throw new ApiServer.ApiError(1, "已经加入这个习惯了");
                }
                count++;
            }
            if (count >= MAX_HABITS) {
                throw new ApiServer.ApiError(1, "可加入习惯数已达上限");
            }
            if (c.i("sign_days") <= 0) {
                throw new ApiServer.ApiError(1, "请输入打卡天数");
            }
            UserHabit uh = userHabits.get(joinHabit(child, c.i("habit_id")));
            settings(uh, c);
            return ApiServer.obj("habit_user_id", uh.habit_user_id);
        });
        server.on(this, "api", "habit.userhabit.updatehabit", true, c -> {
            settings(ownUserHabit(c.uid, c.i("habit_user_id")), c);
            return null;
        });
        server.on(this, "api", "habit.sign.signhabit", true, c -> {
            UserHabit uh = ownUserHabit(c.uid, c.i("habit_user_id"));
            if (c.str("content") == null || c.str("content").trim().isEmpty()) {
                throw new ApiServer.ApiError(1, "请输入打卡内容");
            }
            if (signedToday(uh)) {
                throw new ApiServer.ApiError(1, "今天已经打过卡了");
            }
            List<String> images = new ArrayList<>();
            if (c.has("image_ids")) {
                for (JsonElement id : c.params.getAsJsonArray("image_ids")) {
                    String url = server.files.uploadUrl(id.getAsLong());
                    if (url == null) {
                        throw new ApiServer.ApiError(1, "图片不存在，请重新上传");
                    }
                    images.add(url);
                }
            }
            Sign s = addSign(uh.habit_user_id, c.str("content").trim(), ApiServer.now());
            s.sign_images = images;
            scores.merge(uh.child_uid, SIGN_SCORE, Integer::sum);
            JsonObject data = new JsonObject();
            data.addProperty("sign_record_id", s.sign_record_id);
            data.addProperty("add_habit_score", SIGN_SCORE);
            return data;
        });
        server.on(this, "api", "habit.sign.sharescore", true, c -> {
            long child = server.accounts.ownChild(c.uid, c.l("child_uid")).child_uid;
            // the share bonus counts once a day
            int add = LocalDate.now().equals(lastShare.put(child, LocalDate.now())) ? 0 : SHARE_SCORE;
            scores.merge(child, add, Integer::sum);
            return ApiServer.obj("add_habit_score", add);
        });
        server.on(this, "api", "habit.sign.getsignrecords", true, c -> {
            List<JsonObject> feed = new ArrayList<>();
            for (int i = signs.size() - 1; i >= 0; i--) {
                if (signs.get(i).habit_id == c.i("habit_id")) feed.add(feedJson(signs.get(i), c.uid));
            }
            return ApiServer.page(feed, c.i("page_index"), c.i("page_size"));
        });
        server.on(this, "api", "habit.sign.praise", true, c -> {
            Sign s = sign(c.i("sign_record_id"));
            if (s == null) {
                throw new ApiServer.ApiError(1, "打卡记录不存在");
            }
            if (s.praisers.contains(c.uid)) {
                throw new ApiServer.ApiError(1, "已经鼓励过了");
            }
            s.praisers.add(0, c.uid);
            return null;
        });
    }

    private UserHabit ownUserHabit(long uid, int habitUserId) {
        UserHabit uh = userHabits.get(habitUserId);
        if (uh == null) {
            throw new ApiServer.ApiError(1, "习惯不存在");
        }
        server.accounts.ownChild(uid, uh.child_uid);
        return uh;
    }

    private static void settings(UserHabit uh, ApiServer.Call c) {
        if (c.i("sign_days") <= 0) {
            throw new ApiServer.ApiError(1, "请输入打卡天数");
        }
        uh.sign_days = c.i("sign_days");
        uh.reward = c.str("reward");
        uh.remind_after_sign = c.i("remind_after_sign");
    }

    private static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private boolean signedToday(UserHabit uh) {
        for (Sign s : signs) {
            if (s.habit_user_id == uh.habit_user_id && day(s.sign_time).equals(LocalDate.now())) return true;
        }
        return false;
    }

    /** A catalogue habit as the child sees it, with its join and sign state when joined. */
    private JsonObject habitJson(Habit h, long childUid) {
        JsonObject o = server.gson.toJsonTree(h).getAsJsonObject();
        int joinCount = 0;
        UserHabit joined = null;
        for (UserHabit uh : userHabits.values()) {
            if (uh.habit_id != h.habit_id) continue;
            joinCount++;
            if (uh.child_uid == childUid) joined = uh;
        }
        o.addProperty("join_count", joinCount);
        o.addProperty("has_join", joined == null ? 0 : 1);
        o.addProperty("child_uid", childUid);
        if (joined != null) {
            for (Map.Entry<String, JsonElement> e : server.gson.toJsonTree(joined).getAsJsonObject().entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
            JsonArray dates = new JsonArray();
            for (Sign s : signs) {
                if (s.habit_user_id == joined.habit_user_id) dates.add(s.sign_time);
            }
            o.addProperty("has_sign_count", dates.size());
            o.add("date_sign_record", dates);
            o.addProperty("today_is_sign", signedToday(joined) ? 1 : 0);
        }
        return o;
    }

    private JsonObject feedJson(Sign s, long viewer) {
        Accounts.Child child = server.accounts.child(s.child_uid);
        JsonObject o = new JsonObject();
        o.addProperty("sign_record_id", s.sign_record_id);
        o.addProperty("child_uid", s.child_uid);
        o.addProperty("child_name", child == null ? null : child.real_name);
        o.addProperty("child_avatar", child == null ? null : child.avatar_url);
        o.addProperty("habit_name", habits.get(s.habit_id).habit_name);
        o.addProperty("sign_day", s.sign_day);
        o.addProperty("sign_time", s.sign_time);
        o.addProperty("content", s.content);
        o.add("sign_images", server.gson.toJsonTree(s.sign_images));
        o.addProperty("has_praise", s.praisers.contains(viewer) ? 1 : 0);
        o.addProperty("praise_count", s.praisers.size());
        JsonArray praisers = new JsonArray();
        for (long uid : s.praisers) {
            Accounts.User u = server.accounts.user(uid);
            JsonObject p = new JsonObject();
            p.addProperty("user_id", uid);
            p.addProperty("user_name", u.real_name);
            p.addProperty("avatar_url", u.avatar_url);
            praisers.add(p);
        }
        o.add("praise_user_list", praisers);
        return o;
    }

    // ---- test API ----

    public synchronized int addCategory(String name) {
        Category c = new Category();
        c.habit_category_id = categories.size() + 1;
        c.habit_category_name = name;
        categories.add(c);
        return c.habit_category_id;
    }

    public synchronized int addHabit(int categoryId, String name) {
        Habit h = new Habit();
        h.habit_id = habits.size() + 1;
        h.habit_category_id = categoryId;
        h.habit_name = name;
        habits.put(h.habit_id, h);
        return h.habit_id;
    }

    /** Joins a child to a habit from today on; returns the habit_user_id. */
    public synchronized int joinHabit(long childUid, int habitId) {
        UserHabit uh = new UserHabit();
        uh.habit_user_id = userHabits.size() + 1;
        uh.habit_id = habitId;
        uh.child_uid = childUid;
        uh.start_time = ApiServer.now();
        uh.sign_days = habits.get(habitId).default_sign_days;
        userHabits.put(uh.habit_user_id, uh);
        return uh.habit_user_id;
    }

    public synchronized UserHabit userHabit(int habitUserId) {
        return userHabits.get(habitUserId);
    }

    /** Adds a check-in at the given time (seconds) without score. */
    public synchronized Sign addSign(int habitUserId, String content, long timeSeconds) {
        UserHabit uh = userHabits.get(habitUserId);
        Sign s = new Sign();
        s.sign_record_id = signs.size() + 1;
        s.habit_user_id = habitUserId;
        s.habit_id = uh.habit_id;
        s.child_uid = uh.child_uid;
        s.content = content;
        s.sign_time = timeSeconds;
        for (Sign other : signs) {
            if (other.habit_user_id == habitUserId) s.sign_day++;
        }
        s.sign_day++;
        signs.add(s);
        return s;
    }

    public synchronized Sign sign(int signRecordId) {
        return signRecordId < 1 || signRecordId > signs.size() ? null : signs.get(signRecordId - 1);
    }

    public synchronized int score(long childUid) {
        return scores.getOrDefault(childUid, 0);
    }
}
