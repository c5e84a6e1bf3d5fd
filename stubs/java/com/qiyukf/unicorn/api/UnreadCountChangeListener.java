// Stand-in for Qiyu Unicorn customer service: hears the unread count.
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
