package com.pelbelor.hyw.aphone.event;

import com.pelbelor.hyw.aphone.entity.EventEntity;

/**
 * Calendar event changes: 0 created, 1 edited, 2 deleted, 3 asks the calendar to add one.
 */
public class EventMessage {
    /**
     * Only 0 to 3 are used, and the constructor accepts any int without checking.
     */
    private int type;
    private EventEntity event;

    public EventMessage(int type, EventEntity event) {
        this.type = type;
        this.event = event;
    }

    public int getType() {
        return type;
    }

    public EventEntity getEvent() {
        return event;
    }
}
