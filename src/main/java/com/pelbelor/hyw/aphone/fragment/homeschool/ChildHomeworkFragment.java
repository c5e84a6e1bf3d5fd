/*
 * Shows the current child's homework page, appending that child's uid whenever the URL is read.
 */
package com.pelbelor.hyw.aphone.fragment.homeschool;

import com.pelbelor.hyw.aphone.cache.ChildCache;
import com.pelbelor.hyw.aphone.fragment.CommonWebFragment;

/**
 * 孩子作业：当前孩子的作业网页，refresh() 按当前孩子重新加载
 */
public class ChildHomeworkFragment extends CommonWebFragment {

    public static ChildHomeworkFragment newInstance() {
        return withUrl(new ChildHomeworkFragment(), "https://web.parent-app.example/views/home-school/homework.html");
    }

    @Override
    protected String getUrl() {
        // Read on every load, so refresh after a child switch uses the new uid; child_uid 12 gives
        // a URL ending in ?child_uid=12.
        return super.getUrl() + "?child_uid=" + ChildCache.getCurrentChild().child_uid;
    }
}
