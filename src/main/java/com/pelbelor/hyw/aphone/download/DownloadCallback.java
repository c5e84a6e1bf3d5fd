/*
 * Receives the success or failure outcome that a Downloader reports for its task.
 */
package com.pelbelor.hyw.aphone.download;

public interface DownloadCallback {
    void onSuccess();
    void onFailure();
}
