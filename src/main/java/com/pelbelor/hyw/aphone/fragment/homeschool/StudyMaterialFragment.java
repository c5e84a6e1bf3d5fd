/*
 * Shows the study-material page for the current child's class, keyed by the child's uid in the
 * query.
 */
package com.pelbelor.hyw.aphone.fragment.homeschool;

import com.pelbelor.hyw.aphone.cache.ChildCache;
import com.pelbelor.hyw.aphone.fragment.CommonWebFragment;

/**
 * 学习资料：当前孩子班级的学习资料网页，refresh() 按当前孩子重新加载
 */
public class StudyMaterialFragment extends CommonWebFragment {

    public static StudyMaterialFragment newInstance() {
        return withUrl(new StudyMaterialFragment(), "https://web.parent-app.example/views/home-school/studyMaterial.html");
    }

    @Override
    protected String getUrl() {
        // Built afresh on each load, so after a child switch refresh loads the new child's
        // materials; uid 7 gives ?child_uid=7.
        return super.getUrl() + "?child_uid=" + ChildCache.getCurrentChild().child_uid;
    }
}
