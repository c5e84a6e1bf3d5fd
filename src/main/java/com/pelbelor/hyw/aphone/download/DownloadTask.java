/*
 * Holds the progress, state and byte counts of one download, keyed by id in a static map that each
 * new instance adds itself to. Downloader creates one per run and updates it through postState,
 * and its cleanup callback drops it again through remove. find, remove and clearAll all act on
 * that shared map, and a later instance built with the same id replaces the earlier entry.
 */
package com.pelbelor.hyw.aphone.download;

import com.pelbelor.hyw.aphone.event.DownloadStateEvent;

import java.util.HashMap;
import java.util.Map;

public class DownloadTask {

    private long id;
    private int progress;
    private DownloadStateEvent.DownloadState state;
    /**
     * Registry of live tasks by id; find returns null for an id that was never registered or has
     * been removed.
     */
    private static Map<Long, DownloadTask> tasks = new HashMap<Long, DownloadTask>();
    private long downloaded;
    private long total;

    public DownloadTask(long id, int progress) {
        this.id = id;
        this.progress = progress;
        tasks.put(id, this);
    }

    public static DownloadTask find(long id) {
        if (tasks != null) {
            return tasks.get(id);
        } else {
            return null;
        }
    }

    public static void clearAll() {
        if (tasks != null) {
            tasks.clear();
        }
    }

    public static void remove(long id) {
        if (tasks != null) {
            tasks.remove(id);
        }
    }

    public long getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public DownloadStateEvent.DownloadState getState() {
        return state;
    }

    public void setState(DownloadStateEvent.DownloadState state) {
        this.state = state;
    }

    public void setSizes(long downloaded, long total) {
        this.downloaded = downloaded;
        this.total = total;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public long getTotal() {
        return total;
    }
}
