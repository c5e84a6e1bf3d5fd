// Replacement for xUtils 2's DB module (com.lidroid.xutils), written from the app's calls: the checked DB error.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
