/*
 * Event whose kind holds KIND_JOINED, KIND_CHANGED or any other int passed in.
 */
package com.pelbelor.hyw.aphone.event;

public class FlagEvent {

    public static final int KIND_JOINED = 0;
    public static final int KIND_CHANGED = 1;

    public int kind;

    public FlagEvent(int kind) {
        this.kind = kind;
    }
}
