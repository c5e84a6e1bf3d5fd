/*
 * Event with an int code and any number of extra arguments; with no extras passed, args is an
 * empty array.
 */
package com.pelbelor.hyw.aphone.event;

public class ParamsEvent {

    public static final int KIND_DEFAULT = 0;
    public int code;//编码
    public Object[] args;
    public ParamsEvent(int code, Object... args) {
        this.code = code;
        this.args = args;
    }
}
