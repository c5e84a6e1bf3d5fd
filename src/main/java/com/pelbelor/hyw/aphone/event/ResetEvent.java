/*
 * Event with no data beyond its type; the constructor does nothing.
 */
package com.pelbelor.hyw.aphone.event;

public class ResetEvent {

    public ResetEvent() {
    }
}
