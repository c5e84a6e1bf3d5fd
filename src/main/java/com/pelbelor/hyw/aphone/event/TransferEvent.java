/*
 * Event whose mode is either constant or any int, with target and source left null for the poster
 * to fill in.
 */
package com.pelbelor.hyw.aphone.event;

public class TransferEvent {
    public final static int MODE_GESTURE_VERIFIED = 1;
    public final static int MODE_TWO = 2;

    public int mode;
    public String target;
    public String source;

    public TransferEvent(int mode) {
        this.mode = mode;
    }
}
