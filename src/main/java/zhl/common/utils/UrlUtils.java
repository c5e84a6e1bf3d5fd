/*
 * Loads the app's assets/server.properties on the first lookup and answers each URL getter from
 * that table. toFileName makes a cache file name from a url's MD5 plus its extension.
 */
package zhl.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import zhl.common.oauth.OauthApplicationLike;

/**
 * The server's base URLs, read from the app's assets/server.properties.
 */
public class UrlUtils {

    /**
     * Null until the first get, then kept for the life of the process.
     */
    private static Properties urls;

    private static String get(String key) {
        if (urls == null) {
            Properties properties = new Properties();
            try {
                InputStream in = OauthApplicationLike.getOauthApplicationContext().getAssets().open("server.properties");
                try {
                    properties.load(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // Assigned only after a successful load, so a failed read is tried again on the next
            // call.
            urls = properties;
        }
        // Returns null for a key the file doesn't define.
        return urls.getProperty(key);
    }

    public static String getPayUrl() {
        return get("pay_url");
    }

    public static String getApiUrl() {
        return get("api_url");
    }

    public static String getFileUrl() {
        return get("file_url");
    }

    public static String getAppUrl() {
        return get("app_url");
    }

    /**
     * A file name unique to the url (its MD5) that keeps the url's extension, e.g. "3f2a….jpg".
     */
    public static String toFileName(String url) {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // A name with no dot gets no extension; "a.jpg" gives ".jpg".
        int dot = name.lastIndexOf('.');
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            // Signum 1 keeps the digest positive, and %032x pads with leading zeros so the name is
            // always 32 hex digits.
            return String.format("%032x", new BigInteger(1, md5)) + (dot >= 0 ? name.substring(dot) : "");
        } catch (NoSuchAlgorithmException | IOException e) {
            // MD5 and UTF-8 are always present on Java platforms, so this only rethrows.
            throw new IllegalStateException(e);
        }
    }
}
