/*
 * Event carrying one ConversationMessageEntity, set by the constructor and public.
 */
package com.pelbelor.hyw.aphone.event;

import com.pelbelor.hyw.aphone.entity.homeschool.ConversationMessageEntity;

public class ConversationMessageEvent {
    public ConversationMessageEntity message;

    public ConversationMessageEvent(ConversationMessageEntity message) {
        this.message = message;
    }
}
