// Part of the API server stand-in: the parents' calendar events.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Calendar {

    /** Field names as the app's EventEntity; times in milliseconds as the app sends them. */
    public static class Event {
        public long id;
        public long uid;
        public String title;
        public String content;
        public int importance;
        public int is_all_day;
        public int repeat_type;
        public int remind_type;
        public int ahead_remind_time;
        public long event_start_time;
        public long event_end_time;
        public int type = 1;
        public long create_time;
    }

    private final ApiServer server;
    private final Map<Long, Event> events = new LinkedHashMap<>();
    private long nextId = 1;

    Calendar(ApiServer server) {
        this.server = server;
    }

    void register() {
        server.on(this, "api", "calendar.event.geteventlist", true, c -> events(c.uid));
        server.on(this, "api", "calendar.event.addevent", true, c -> {
            Event e = new Event();
            e.id = nextId++;
            e.uid = c.uid;
            e.create_time = ApiServer.now();
            fill(e, c);
            events.put(e.id, e);
            return ApiServer.obj("event_id", e.id);
        });
        server.on(this, "api", "calendar.event.editevent", true, c -> {
            fill(own(c.uid, c.l("event_id")), c);
            return null;
        });
        server.on(this, "api", "calendar.event.deleteevent", true, c -> {
            events.remove(own(c.uid, c.l("event_id")).id);
            return null;
        });
    }

    private Event own(long uid, long id) {
        Event e = events.get(id);
        if (e == null || e.uid != uid) {
            throw new ApiServer.ApiError(1, "事件不存在");
        }
        return e;
    }

    private static void fill(Event e, ApiServer.Call c) {
        if (c.str("title") == null || c.str("title").trim().isEmpty()) {
            throw new ApiServer.ApiError(1, "请输入事件标题");
        }
        if (c.l("event_end_time") < c.l("event_start_time")) {
            throw new ApiServer.ApiError(1, "结束时间不能早于开始时间");
        }
        e.title = c.str("title");
        e.content = c.str("content");
        e.importance = c.i("importance");
        e.is_all_day = c.i("is_all_day");
        e.repeat_type = c.i("repeat_type");
        e.remind_type = c.i("remind_type");
        e.ahead_remind_time = c.i("ahead_remind_time");
        e.event_start_time = c.l("event_start_time");
        e.event_end_time = c.l("event_end_time");
    }

    // ---- test API ----

    /** A user's events by start time. */
    public synchronized List<Event> events(long uid) {
        List<Event> list = new ArrayList<>();
        for (Event e : events.values()) {
            if (e.uid == uid) list.add(e);
        }
        list.sort(Comparator.comparingLong(e -> e.event_start_time));
        return list;
    }

    public synchronized long addEvent(long uid, String title, long startMillis, long endMillis) {
        Event e = new Event();
        e.id = nextId++;
        e.uid = uid;
        e.title = title;
        e.event_start_time = startMillis;
        e.event_end_time = endMillis;
        e.create_time = ApiServer.now();
        events.put(e.id, e);
        return e.id;
    }
}
