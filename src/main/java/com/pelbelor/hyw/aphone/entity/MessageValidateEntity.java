/*
 * Holds a phone, a user id, a code and a has_password flag.
 */
package com.pelbelor.hyw.aphone.entity;

import java.io.Serializable;

/**
 * 消息验证实体信息
 *
 */
public class MessageValidateEntity implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms readable after compatible class changes.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 0: 没有 1：有
     */
    public int has_password;
    public String phone;
    public long uid;
    public String code;
}
