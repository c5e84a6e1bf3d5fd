/*
 * Persisted OAuth token row for the xUtils database, keyed by the user id.
 */
package zhl.common.oauth;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;

public class TokenEntity implements Serializable {
    /**
     * The server's user id is the primary key; no auto-increment means the given value is kept.
     */
    @Id
    @NoAutoIncrement
    public long user_id;
    public String access_token;
    public long expires_in;
    public String refresh_token;
    public String token_type;
    /**
     * 1: the token came from a login.
     */
    public int accessLogin;
    /**
     * Seconds.
     */
    public long currentTimestamp;
    public String account;
}
