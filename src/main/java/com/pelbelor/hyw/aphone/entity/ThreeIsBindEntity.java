/*
 * Holds token data: token, expiry, user id, refresh token, token type and scope.
 */
package com.pelbelor.hyw.aphone.entity;

import java.io.Serializable;

public class ThreeIsBindEntity implements Serializable {
    public String token;
    public int expires_in;
    public long user_id;
    public String refresh_token;
    public String token_type;
    public String scope;
}
