/*
 * Wraps the "zhl_oauth.db" database so it holds at most the latest saved token, which the session
 * reads at start and clears on logout.
 */
package zhl.common.oauth;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * Keeps the one current token in the database.
 */
public class TokenStore {

    private final DbUtils db;

    private TokenStore(Context context) {
        db = DbUtils.create(context, "zhl_oauth.db");
    }

    public static TokenStore getInstance(Context context) {
        // Each call creates a new instance over the same database file.
        return new TokenStore(context);
    }

    public void saveToken(TokenEntity token) throws DbException {
        // Deleting every row first means only the newest token remains, whatever its user id.
        db.deleteAll(TokenEntity.class);
        db.saveOrUpdate(token);
    }

    public TokenEntity getToken() throws DbException {
        return db.findFirst(TokenEntity.class);
    }

    public void clear() throws DbException {
        db.deleteAll(TokenEntity.class);
    }
}
