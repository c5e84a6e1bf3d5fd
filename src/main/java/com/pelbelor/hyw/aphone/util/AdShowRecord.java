package com.pelbelor.hyw.aphone.util;

import java.util.HashMap;
import java.util.Map;

/**
 * When each ad slot was last fetched in this run, so a slot is fetched again only after
 * REQUEST_INTERVAL.
 */
public class AdShowRecord {

    private static final long REQUEST_INTERVAL = 30 * 60 * 1000L;

    /**
     * Keys are apiCode + "_" + type, e.g. "3_1". They are held in memory only, so every slot is
     * due again after a restart.
     */
    private static final Map<String, Long> lastRequests = new HashMap<>();

    public static void record(int apiCode, int type) {
        lastRequests.put(apiCode + "_" + type, System.currentTimeMillis());
    }

    public static boolean needRequest(int apiCode, int type) {
        Long last = lastRequests.get(apiCode + "_" + type);
        // A slot with no record is due at once; one fetched at time t is due again from t +
        // 1,800,000 ms.
        return last == null || System.currentTimeMillis() - last >= REQUEST_INTERVAL;
    }
}
