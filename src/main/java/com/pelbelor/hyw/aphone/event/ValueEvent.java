/*
 * Event carrying a single int value set by the constructor.
 */
package com.pelbelor.hyw.aphone.event;

public class ValueEvent {

    public int value;

    public ValueEvent(int value) {
        this.value = value;
    }
}
