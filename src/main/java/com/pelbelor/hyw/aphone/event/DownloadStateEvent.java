/*
 * Event reporting a download state, with an optional payload that the constructor leaves null for
 * the caller to set.
 */
package com.pelbelor.hyw.aphone.event;

public class DownloadStateEvent {
    public enum DownloadState{
        LOADING, PAUSE, SUCCESS, FAILURE
    }
    public DownloadState state;

    public Object payload; //携带数据

    public DownloadStateEvent(DownloadState state) {
        this.state = state;
    }
}
