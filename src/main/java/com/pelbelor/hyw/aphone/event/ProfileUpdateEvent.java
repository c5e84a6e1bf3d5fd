package com.pelbelor.hyw.aphone.event;

/**
 * A profile field edited on another screen: 0 user name, 7 address, 8 phone, 10 child name.
 */
public class ProfileUpdateEvent {
    public int type;
    /**
     * Its runtime type follows type. SetAddressDialog sends a String for 7.
     */
    public Object data;

    public ProfileUpdateEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
