/*
 * Wraps a single int result field.
 */
package com.pelbelor.hyw.aphone.entity;

import java.io.Serializable;

public class VerificationEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    public int result;
}
