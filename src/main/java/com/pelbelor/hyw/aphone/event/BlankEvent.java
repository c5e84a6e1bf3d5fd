/*
 * Event with no data; its type alone is the message.
 */
package com.pelbelor.hyw.aphone.event;

public class BlankEvent {

    public BlankEvent() {
    }
}
