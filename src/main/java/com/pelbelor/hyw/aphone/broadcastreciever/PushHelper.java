package com.pelbelor.hyw.aphone.broadcastreciever;

import java.util.HashSet;
import java.util.Set;

/**
 * The push channel. No push service runs in this build: it holds the state and the tags (the
 * user id) a push service would be given.
 */
public class PushHelper {

    /**
     * A HashSet, so a tag added twice is held once, and removing a tag that is not held does
     * nothing.
     */
    private static final Set<String> tags = new HashSet<>();

    public static void startPush() {
        // nothing to start without a push service
    }

    public static void addTag(String tag) {
        tags.add(tag);
    }

    public static void removeTag(String tag) {
        tags.remove(tag);
    }
}
