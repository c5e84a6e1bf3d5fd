// Stand-in for Alibaba MAN analytics: records nothing, sends nothing.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;

public class MANAnalytics {

    /**
     * Empty here; the real SDK starts analytics on init.
     */
    public void init(Application application, Context context) {
    }
}
