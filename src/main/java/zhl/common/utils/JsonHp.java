package zhl.common.utils;

import com.google.gson.Gson;

/**
 * Holds one default Gson shared by request bodies and reply parsing.
 */
public class JsonHp {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
