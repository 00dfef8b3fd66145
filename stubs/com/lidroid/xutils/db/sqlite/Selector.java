// Stand-in for xUtils' query builder (com.lidroid.xutils.db.sqlite.Selector), which no registry
// serves, under the shrunk names the app calls: a(table) from, h(where), f(column, desc) order by,
// c(limit). It only holds the query's parts; the app's database class runs it.
package com.lidroid.xutils.db.sqlite;

public class Selector {
    public final Class<?> table;
    public WhereBuilder where;
    public String orderBy;
    public boolean desc;
    public int limit = -1;

    private Selector(Class<?> table) {
        this.table = table;
    }

    public static Selector a(Class<?> table) {
        return new Selector(table);
    }

    public Selector h(WhereBuilder where) {
        this.where = where;
        return this;
    }

    public Selector f(String column, boolean desc) {
        this.orderBy = column;
        this.desc = desc;
        return this;
    }

    public Selector c(int limit) {
        this.limit = limit;
        return this;
    }
}
