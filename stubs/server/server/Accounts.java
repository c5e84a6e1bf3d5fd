// Part of the API server stand-in: accounts by phone, SMS codes, tokens, WeChat binding, device
// check, parent profiles and members, children and their hobby tags.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Accounts {

    /** Seconds a token lives. */
    static final int TOKEN_LIFE = 7 * 24 * 3600;

    /** Field names as the app's UserEntity. */
    public static class User {
        public long user_id;
        public String phone;
        public String real_name;
        public int sex;
        public int birthday;
        public long avatar_id = -1;
        public String avatar_url;
        public String open_id;
        public int education;
        public String job;
        public String address;
        public String birthday_str;
        public int is_secret;
        public int secret_code;
    }

    /** Field names as the app's MemberInfoEntity. */
    public static class Member {
        public long uid;
        public int status;
        public int expiration_time;
        public int member_type;
    }

    /** Field names as the app's ChildEntity. */
    public static class Child {
        public long child_uid;
        public String phone;
        public String real_name;
        public int sex;
        public int birthday;
        public String birthday_str;
        public int grade_id = -1;
        public String avatar_url;
        public int id_type;
        public int is_study_use;
        public int class_id;
        public String class_name;
        public List<Object> child_member_info = new ArrayList<>();
    }

    public static class Tag {
        public int tag_id;
        public String tag_name;
        public int if_select;

        Tag(int id, String name, int select) {
            tag_id = id;
            tag_name = name;
            if_select = select;
        }
    }

    private static class Token {
        final long uid;
        long expiresAt;

        Token(long uid) {
            this.uid = uid;
            this.expiresAt = ApiServer.now() + TOKEN_LIFE;
        }
    }

    private final ApiServer server;
    private final SecureRandom random = new SecureRandom();
    private long nextUid = 10001;
    private final Map<String, Long> uidByPhone = new HashMap<>();
    private final Map<String, String> issuedCodes = new HashMap<>();
    private final Map<String, String> checkedCodes = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Long> weixin = new HashMap<>();
    private final Set<Long> deviceDenied = new HashSet<>();
    private final Map<Long, Integer> logins = new HashMap<>();
    private final Map<Long, User> users = new HashMap<>();
    private final Map<Long, Member> members = new HashMap<>();
    private final Map<Long, Child> children = new HashMap<>();
    private final Map<Long, List<Long>> childrenOf = new HashMap<>();
    private final List<Tag> systemTags = new ArrayList<>();
    private final Map<Long, Set<Integer>> chosenTags = new HashMap<>();
    private final Map<Long, List<String>> customTags = new HashMap<>();

    Accounts(ApiServer server) {
        this.server = server;
        for (String name : new String[]{"阅读", "绘画", "音乐", "运动", "舞蹈", "编程", "手工", "科学"}) {
            systemTags.add(new Tag(systemTags.size() + 1, name, 0));
        }
    }

    void register() {
        server.on(this, "api", "message.security.applyregist", false, c -> {
            String phone = c.str("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new ApiServer.ApiError(1, "手机号格式不正确");
            }
            issuedCodes.put(phone + "#" + c.i("type"), String.valueOf(100000 + random.nextInt(900000)));
            return null;
        });
        server.on(this, "api", "message.security.checkmsgcode", false, c -> {
            String key = c.str("phone") + "#" + c.i("type");
            String code = issuedCodes.get(key);
            if (code == null || !code.equals(c.str("code"))) {
                throw new ApiServer.ApiError(1, "验证码错误");
            }
            issuedCodes.remove(key);
            checkedCodes.put(key, code);
            if (c.i("type") == 3 && c.str("old_phone") != null && !c.str("old_phone").isEmpty()) {
                changePhone(c.uid, c.str("old_phone"), c.str("phone"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("has_password", 0);
            data.addProperty("uid", account(c.str("phone")));
            data.addProperty("code", code);
            return data;
        });
        server.on(this, "api", "information.userinfo.getusertokenbysmscode", false, c -> {
            long uid = c.l("uid");
            String phone = phoneOf(uid);
            if (phone == null || !c.str("code").equals(checkedCodes.remove(phone + "#4"))) {
                throw new ApiServer.ApiError(1, "验证码已失效，请重新获取");
            }
            String token = newToken(uid);
            JsonObject data = new JsonObject();
            data.addProperty("access_token", token);
            data.addProperty("user_id", uid);
            data.addProperty("expires_in", TOKEN_LIFE);
            data.addProperty("refresh_token", UUID.randomUUID().toString());
            data.addProperty("token_type", "bearer");
            return data;
        });
        server.on(this, "api", "information.weixinapi.ifhasbindweixinopenid", false, c -> {
            // a WeChat open id is one per app: the binding is looked up under the app's id
            Long uid = weixin.get(c.str("app_id") + "/" + c.str("open_id"));
            return uid == null ? null : bindInfo(uid);
        });
        server.on(this, "api", "information.userinfo.submitbindinginfo", false, c -> {
            String phone = c.str("phone");
            if (c.str("code") == null || !c.str("code").equals(checkedCodes.remove(phone + "#6"))) {
                throw new ApiServer.ApiError(1, "验证码已失效，请重新获取");
            }
            long uid = account(phone);
            User user = user(uid);
            user.open_id = c.str("open_id");
            if (user.real_name == null) {
                user.real_name = c.str("name");
                user.avatar_url = c.str("icon_url");
            }
            weixin.put(c.str("app_id") + "/" + user.open_id, uid);
            return bindInfo(uid);
        });
        server.on(this, "api", "information.userinfo.loginverify", true,
                c -> ApiServer.obj("result", deviceDenied.contains(c.uid) ? 0 : 1));
        server.on(this, "api", "information.userinfo.recordlogin", true, c -> {
            logins.merge(c.uid, 1, Integer::sum);
            return null;
        });
        server.on(this, "api", "information.userinfo.getuserinfo", true, c -> user(c.uid));
        server.on(this, "api", "information.userinfo.getmemberinfo", true, c -> member(c.uid));
        server.on(this, "api", "information.userinfo.updateuserinfo", true, c -> {
            User user = user(c.uid);
            if (c.has("real_name")) user.real_name = c.str("real_name");
            if (server.files.uploadUrl(c.l("avatar_id")) != null) {
                user.avatar_id = c.l("avatar_id");
                user.avatar_url = server.files.uploadUrl(user.avatar_id);
            }
            if (c.has("birthday")) {
                user.birthday = c.i("birthday");
                user.birthday_str = day(user.birthday);
            }
            if (c.has("education")) user.education = c.i("education");
            if (c.has("job")) user.job = c.str("job");
            if (c.has("is_secret")) user.is_secret = c.i("is_secret");
            if (c.has("secret_code")) user.secret_code = c.i("secret_code");
            return null;
        });
        server.on(this, "app", "userinfo.parentinfo.getparentaddress", true, c -> ApiServer.obj("address", user(c.uid).address == null ? "" : user(c.uid).address));
        server.on(this, "app", "userinfo.parentinfo.setparentaddress", true, c -> {
            user(c.uid).address = c.str("address");
            return null;
        });
        server.on(this, "api", "information.userinfo.getchildlist", true, c -> children(c.uid));
        server.on(this, "api", "information.userinfo.getchildbyphone", true, c -> {
            String phone = c.str("phone");
            long uid = account(phone);
            Child child = children.get(uid);
            JsonObject data = child == null ? new JsonObject() : server.gson.toJsonTree(child).getAsJsonObject();
            data.remove("child_member_info");
            data.add("child_business_info", new com.google.gson.JsonArray());
            data.addProperty("child_uid", uid);
            data.addProperty("phone", phone);
            if (child == null) data.addProperty("grade_id", -1);
            data.addProperty("is_has_bind", childrenOf(c.uid).contains(uid) ? 1 : 0);
            return data;
        });
        server.on(this, "api", "information.userinfo.addchild", true, c -> {
            long uid = c.l("child_uid");
            if (phoneOf(uid) == null || !phoneOf(uid).equals(c.str("phone"))) {
                throw new ApiServer.ApiError(1, "孩子账号不存在");
            }
            if (childrenOf(c.uid).contains(uid)) {
                throw new ApiServer.ApiError(1, "您已绑定此孩子");
            }
            // another person's phone must have passed its SMS check (type 5) first
            if (!c.str("phone").equals(phoneOf(c.uid)) && checkedCodes.remove(c.str("phone") + "#5") == null) {
                throw new ApiServer.ApiError(1, "请先验证孩子的手机号");
            }
            Child child = children.computeIfAbsent(uid, k -> new Child());
            child.child_uid = uid;
            child.phone = c.str("phone");
            child.id_type = c.i("id_type");
            editChild(child, c);
            childrenOf(c.uid).add(uid);
            return null;
        });
        server.on(this, "api", "information.userinfo.updatechildinfo", true, c -> {
            editChild(ownChild(c.uid, c.l("child_uid")), c);
            return null;
        });
        server.on(this, "app", "userinfo.childinfo.gethobbytags", true, c -> {
            // a child not yet bound (the add flows) gets the system tags, none chosen
            long childUid = c.l("child_uid");
            boolean own = childrenOf(c.uid).contains(childUid);
            List<Tag> tags = new ArrayList<>();
            for (Tag t : systemTags) {
                tags.add(new Tag(t.tag_id, t.tag_name, own && chosen(childUid).contains(t.tag_id) ? 1 : 0));
            }
            for (String name : own ? custom(childUid) : new ArrayList<String>()) {
                tags.add(new Tag(0, name, 1));
            }
            return tags;
        });
        server.on(this, "app", "userinfo.childinfo.savehobbytags", true, c -> {
            long childUid = ownChild(c.uid, c.l("child_uid")).child_uid;
            chosen(childUid).clear();
            custom(childUid).clear();
            for (JsonElement e : c.params.getAsJsonArray("tag_list")) {
                Tag tag = server.gson.fromJson(e, Tag.class);
                if (tag.tag_id == 0) {
                    custom(childUid).add(tag.tag_name);
                } else {
                    chosen(childUid).add(tag.tag_id);
                }
            }
            return null;
        });
    }

    private void editChild(Child child, ApiServer.Call c) {
        child.real_name = c.str("real_name");
        child.sex = c.i("sex");
        child.birthday = c.i("birthday");
        child.birthday_str = day(child.birthday);
        child.grade_id = c.i("grade_id");
    }

    /** A phone change (type 3): the account of the old phone, the caller's own or a child's, takes the new one. */
    private void changePhone(long caller, String oldPhone, String phone) {
        Long uid = uidByPhone.get(oldPhone);
        if (uid == null || (uid != caller && !childrenOf(caller).contains(uid))) {
            throw new ApiServer.ApiError(1, "无权修改此手机号");
        }
        if (uidByPhone.containsKey(phone)) {
            throw new ApiServer.ApiError(1, "该手机号已被使用");
        }
        uidByPhone.remove(oldPhone);
        uidByPhone.put(phone, uid);
        if (users.containsKey(uid)) users.get(uid).phone = phone;
        if (children.containsKey(uid)) children.get(uid).phone = phone;
    }

    private JsonObject bindInfo(long uid) {
        JsonObject data = new JsonObject();
        data.addProperty("token", newToken(uid));
        data.addProperty("expires_in", TOKEN_LIFE);
        data.addProperty("user_id", uid);
        data.addProperty("refresh_token", UUID.randomUUID().toString());
        data.addProperty("token_type", "bearer");
        data.addProperty("scope", "all");
        return data;
    }

    private String newToken(long uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new Token(uid));
        user(uid);
        return token;
    }

    private static String day(int seconds) {
        return seconds == 0 ? null : new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000L));
    }

    private Set<Integer> chosen(long childUid) {
        return chosenTags.computeIfAbsent(childUid, k -> new LinkedHashSet<>());
    }

    private List<String> custom(long childUid) {
        return customTags.computeIfAbsent(childUid, k -> new ArrayList<>());
    }

    private List<Long> childrenOf(long uid) {
        return childrenOf.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private String phoneOf(long uid) {
        for (Map.Entry<String, Long> e : uidByPhone.entrySet()) {
            if (e.getValue() == uid) return e.getKey();
        }
        return null;
    }

    /** The uid of the account of this phone, made on first use. */
    synchronized long account(String phone) {
        return uidByPhone.computeIfAbsent(phone, k -> nextUid++);
    }

    synchronized long userOfToken(String token) {
        Token t = token == null ? null : tokens.get(token);
        return t == null || t.expiresAt <= ApiServer.now() ? 0 : t.uid;
    }

    synchronized Child child(long childUid) {
        return children.get(childUid);
    }

    /** The caller's child, or the error the app shows. */
    synchronized Child ownChild(long uid, long childUid) {
        if (!childrenOf(uid).contains(childUid)) {
            throw new ApiServer.ApiError(1, "没有找到这个孩子");
        }
        return children.get(childUid);
    }

    // ---- test API ----

    /** The last code issued for this phone and purpose (4 login, 5 child, 6 bind phone), or null. */
    public synchronized String smsCode(String phone, int type) {
        return issuedCodes.get(phone + "#" + type);
    }

    public synchronized long uidOf(String phone) {
        Long uid = uidByPhone.get(phone);
        return uid == null ? 0 : uid;
    }

    /** Signs the phone's account in without SMS and returns its token. */
    public synchronized String login(String phone) {
        return newToken(account(phone));
    }

    public synchronized void expireToken(String token) {
        tokens.get(token).expiresAt = 0;
    }

    public synchronized void setDeviceAllowed(long uid, boolean allowed) {
        if (allowed) deviceDenied.remove(uid);
        else deviceDenied.add(uid);
    }

    public synchronized int loginCount(long uid) {
        return logins.getOrDefault(uid, 0);
    }

    public synchronized void bindWeixin(String appId, String openId, String phone) {
        long uid = account(phone);
        user(uid).open_id = openId;
        weixin.put(appId + "/" + openId, uid);
    }

    public synchronized User user(long uid) {
        return users.computeIfAbsent(uid, k -> {
            User u = new User();
            u.user_id = uid;
            u.phone = phoneOf(uid);
            return u;
        });
    }

    public synchronized Member member(long uid) {
        return members.computeIfAbsent(uid, k -> {
            Member m = new Member();
            m.uid = uid;
            return m;
        });
    }

    /** Binds a child account (by phone) to a parent; returns the child's uid. */
    public synchronized long addChild(long parentUid, String phone, String name, int gradeId) {
        long uid = account(phone);
        Child child = children.computeIfAbsent(uid, k -> new Child());
        child.child_uid = uid;
        child.phone = phone;
        child.real_name = name;
        child.grade_id = gradeId;
        childrenOf(parentUid).add(uid);
        return uid;
    }

    public synchronized List<Child> children(long parentUid) {
        List<Child> list = new ArrayList<>();
        for (long uid : childrenOf(parentUid)) {
            list.add(children.get(uid));
        }
        return list;
    }

    /** Names of the tags chosen for a child, system tags first. */
    public synchronized List<String> hobbyTags(long childUid) {
        List<String> names = new ArrayList<>();
        for (Tag t : systemTags) {
            if (chosen(childUid).contains(t.tag_id)) names.add(t.tag_name);
        }
        names.addAll(custom(childUid));
        return names;
    }
}
