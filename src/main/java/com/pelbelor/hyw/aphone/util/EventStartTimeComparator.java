/*
 * Orders events by start time; Long.compare avoids the overflow a subtraction could give, and ties
 * compare equal.
 */
package com.pelbelor.hyw.aphone.util;

import com.pelbelor.hyw.aphone.entity.EventEntity;

import java.util.Comparator;

/**
 * Earliest start first.
 */
public class EventStartTimeComparator implements Comparator<EventEntity> {

    @Override
    public int compare(EventEntity a, EventEntity b) {
        return Long.compare(a.event_start_time, b.event_start_time);
    }
}
