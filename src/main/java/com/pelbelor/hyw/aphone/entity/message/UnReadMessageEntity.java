/*
 * Carries one flag saying whether unread messages exist, where 1 means yes.
 */
package com.pelbelor.hyw.aphone.entity.message;

public class UnReadMessageEntity {

    /**
     * if_has_un_read_message : 1	是否有未读消息	*
     */

    public int if_has_un_read_message;

}
