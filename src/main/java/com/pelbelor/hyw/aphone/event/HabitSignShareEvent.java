package com.pelbelor.hyw.aphone.event;

/**
 * From the sign-in result dialog: 2 shared; 0, 1 and 3 closed without sharing.
 */
public class HabitSignShareEvent {
    /**
     * Only 2 means shared. ShareSignResultDialog posts 2 on share and 0 on close.
     */
    public int type;

    public HabitSignShareEvent(int type) {
        this.type = type;
    }
}
