// Stand-in for xUtils' where clause (com.lidroid.xutils.db.sqlite.WhereBuilder), which no registry
// serves: c(column, op, value), the shrunk name of its factory, holds one condition.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
    public final String column;
    public final String op;
    public final Object value;

    private WhereBuilder(String column, String op, Object value) {
        this.column = column;
        this.op = op;
        this.value = value;
    }

    public static WhereBuilder c(String column, String op, Object value) {
        return new WhereBuilder(column, op, value);
    }
}
