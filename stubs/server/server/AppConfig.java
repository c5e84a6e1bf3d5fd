// Part of the API server stand-in: ads per slot, app version with its APK, hot-fix info and share
// configuration.
package server;

import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfig {

    /** Field names as the app's AdEntity. */
    public static class Ad {
        public int id;
        public int type;
        public String title;
        public String content;
        public String image_url;
        public String video_url;
        public String jump_op;
        public int interval_time;
        public int last_show_time;
    }

    private final ApiServer server;
    private final List<Ad> ads = new ArrayList<>();
    private JsonObject version;
    private final Map<String, JsonObject> fixes = new HashMap<>();
    private final Map<Integer, List<JsonObject>> shares = new HashMap<>();

    AppConfig(ApiServer server) {
        this.server = server;
        addShareConfig(10, "好习惯养成记", "和孩子一起坚持好习惯", "share-habit.html");
        addShareConfig(11, "好习惯家长", "孩子的成长，家长的陪伴", "share-app.html");
    }

    void register() {
        server.on(this, "app", "app.adconfig.getadconfig", false, c -> {
            List<Ad> list = new ArrayList<>();
            for (Ad ad : ads) {
                if (ad.type == c.i("type")) list.add(ad);
            }
            return list;
        });
        server.on(this, "api", "resource.app.getapkversioninfo", false, c -> version);
        server.on(this, "api", "resource.app.getapprestoreinfo", false, c -> fixes.get(c.str("version")));
        server.on(this, "api", "config.common.getshareconfig", false, c -> {
            List<JsonObject> list = shares.get(c.i("type"));
            if (list == null) {
                throw new ApiServer.ApiError(1, "暂无分享内容");
            }
            // code 214 asks the list types (10, 11); code 30 parses a single object
            return c.i("type") >= 10 ? list : list.get(0);
        });
    }

    // ---- test API ----

    /** Puts an ad in a slot (1 after login, 3 calendar banner, 4 splash) with its image file. */
    public synchronized Ad addAd(int type, String title, String imageName, byte[] image, String jumpOp) {
        server.files.put(imageName, image);
        Ad ad = new Ad();
        ad.id = ads.size() + 1;
        ad.type = type;
        ad.title = title;
        ad.image_url = server.fileUrl(imageName);
        ad.jump_op = jumpOp;
        ad.interval_time = 3;
        ads.add(ad);
        return ad;
    }

    /** Publishes a version; the APK is served under /files/. */
    public synchronized void setAppVersion(int code, String name, String content, boolean forced, byte[] apk) {
        String file = "hyw-" + code + ".apk";
        server.files.put(file, apk);
        version = new JsonObject();
        version.addProperty("version_code", code);
        version.addProperty("version_name", name);
        version.addProperty("content", content);
        version.addProperty("if_forced_upgrade", forced ? 1 : 0);
        version.addProperty("app_url", server.fileUrl(file));
        version.addProperty("size", apk.length);
        version.addProperty("last_modify_time", ApiServer.now());
        try {
            version.addProperty("md5", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A hot-fix script for one app version (the app sends its version number). */
    public synchronized void setRestoreInfo(String appVersion, String patchVersion, String script) {
        JsonObject fix = new JsonObject();
        fix.addProperty("version", patchVersion);
        fix.addProperty("script", script);
        fixes.put(appVersion, fix);
    }

    /** A share setting (field names as zhl's SocializeShareEntity); its page is served under /files/. */
    public synchronized void addShareConfig(int type, String title, String content, String pageName) {
        server.files.put(pageName, ("<html><body><h1>" + title + "</h1><p>" + content + "</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        JsonObject share = new JsonObject();
        share.addProperty("type", type);
        share.addProperty("title", title);
        share.addProperty("content", content);
        share.addProperty("share_url", server.fileUrl(pageName));
        shares.computeIfAbsent(type, k -> new ArrayList<>()).add(share);
    }
}
