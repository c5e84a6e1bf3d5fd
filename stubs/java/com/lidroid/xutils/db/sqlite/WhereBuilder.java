// Replacement for xUtils 2's DB module (com.lidroid.xutils), written from the app's calls: one condition, its value bound as a parameter.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
    private final String column;
    private final String op;
    private final Object value;

    private WhereBuilder(String column, String op, Object value) {
        this.column = column;
        this.op = op;
        this.value = value;
    }

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder(column, op, value);
    }

    public String[] getArgs() {
        // A null value binds the text "null" here; xUtils 2 writes IS NULL instead.
        return new String[]{String.valueOf(value)};
    }

    @Override
    public String toString() {
        return "\"" + column + "\" " + op + " ?";
    }
}
