/*
 * Holds the user's event list in a static field and stores it as JSON under App.getUserId() plus
 * "_KEY_EVENT_LIST". getEvents loads it lazily, saveEvents replaces both copies, clearEvents
 * removes the stored entry and drops the memory copy, and findEvent searches by id.
 */
package com.pelbelor.hyw.aphone.cache;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.pelbelor.hyw.aphone.App;
import com.pelbelor.hyw.aphone.entity.EventEntity;
import com.pelbelor.hyw.aphone.util.PrefsUtil;

import java.lang.reflect.Type;
import java.util.List;

import zhl.common.utils.JsonHp;

/**
 * Description:event cache
 * =======================================================
 */
public class EventCache {

    private static List<EventEntity> events;

    public static void saveEvents(List<EventEntity> events) {
        EventCache.events = events;
        Type mType = new TypeToken<List<EventEntity>>() {
        }.getType();
        String json = JsonHp.getGson().toJson(events, mType);
        String key = App.getUserId() + "_KEY_EVENT_LIST";
        PrefsUtil.put(App.getContext(), key, json);
    }

    public static List<EventEntity> getEvents() {
        // Storage is read only while the field is null; a missing or empty value leaves it null.
        if (events == null) {
            String key = App.getUserId() + "_KEY_EVENT_LIST";
            String json = PrefsUtil.getString(App.getContext(), key);
            if (!TextUtils.isEmpty(json)) {
                Type mType = new TypeToken<List<EventEntity>>() {
                }.getType();
                EventCache.events = JsonHp.getGson().fromJson(json, mType);
            }
        }
        return events;
    }

    public static void clearEvents() {
        String key = App.getUserId() + "_KEY_EVENT_LIST";
        PrefsUtil.remove(App.getContext(), key);
        // Nulling the field sends the next getEvents back to storage.
        events = null;
    }

    public static EventEntity findEvent(long eventId) {
        // When events is null, getEvents loads it and assigns the field, so the loop reads the
        // loaded list; returns null when no list exists or no id matches.
        if (events != null || getEvents() != null) {
            for (EventEntity entity : events) {
                if (entity.id == eventId) {
                    return entity;
                }
            }
        }
        return null;
    }
}
