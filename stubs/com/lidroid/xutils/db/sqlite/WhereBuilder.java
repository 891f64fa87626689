// Stand-in for xUtils 2's com.lidroid.xutils.db.sqlite.WhereBuilder (not served by any registry):
// a WHERE clause of "column op ?" terms joined by AND; values go in as parameters.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds parameterised conditions; Selector reads sql and args directly.
 */
public class WhereBuilder {
    final StringBuilder sql = new StringBuilder();
    final List<String> args = new ArrayList<>();

    public static WhereBuilder b(String column, String op, Object value) {
        return new WhereBuilder().and(column, op, value);
    }

    public WhereBuilder and(String column, String op, Object value) {
        if (sql.length() > 0) sql.append(" AND ");
        sql.append('"').append(column).append("\" ").append(op).append(' ');
        if (value instanceof Object[]) {
            Object[] values = (Object[]) value;
            sql.append('(');
            for (int i = 0; i < values.length; i++) {
                sql.append(i == 0 ? "?" : ",?");
                args.add(arg(values[i]));
            }
            sql.append(')');
        } else {
            sql.append('?');
            args.add(arg(value));
        }
        return this;
    }

    public WhereBuilder and(WhereBuilder where) {
        if (sql.length() > 0) sql.append(" AND ");
        sql.append('(').append(where.sql).append(')');
        args.addAll(where.args);
        return this;
    }

    /**
     * A null value becomes the text "null", so "=" with null matches no NULL cell, where xUtils 2
     * writes IS NULL.
     */
    static String arg(Object value) {
        if (value instanceof Boolean) return (Boolean) value ? "1" : "0";
        return String.valueOf(value);
    }
}
