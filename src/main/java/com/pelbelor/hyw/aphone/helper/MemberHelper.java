package com.pelbelor.hyw.aphone.helper;

import com.pelbelor.hyw.aphone.presenter.ChildPresenter;

/**
 * After a purchase, reloads the children so their cached member info (child_member_info) is the
 * server's.
 */
public class MemberHelper {

    /**
     * No listener is set, so loaded children only reach ChildCache and errors go nowhere.
     */
    private final ChildPresenter childPresenter = new ChildPresenter();

    public void refresh() {
        childPresenter.loadChildren();
    }

    /**
     * Call when the owner goes away, so a late reply is dropped.
     */
    public void release() {
        childPresenter.cancel();
    }
}
