/*
 * Opens the parent-classroom web page in CommonWebFragment, with a fixed URL and no query added.
 */
package com.pelbelor.hyw.aphone.fragment;

/**
 * 教子方法：家长课堂网页
 */
public class TeachMethodFragment extends CommonWebFragment {

    public static TeachMethodFragment newInstance() {
        return withUrl(new TeachMethodFragment(), "https://web.parent-app.example/views/teach-method/index.html");
    }
}
