/*
 * Keeps recently @-mentioned persons in person.db through a lazily created singleton SQLite
 * helper. saveOrUpdate writes a PersonBean as one row, replacing any row with the same author_id
 * and uid. findAll builds a select from a Selector's condition, order and limit, and reads each
 * row back into a new PersonBean.
 */
package com.bralefen.dynamicpublish.atperson;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bralefen.env.AppEnvLite;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

/**
 * The database of recently @-mentioned persons (table PersonBean, one row per author and uid).
 */
public class PersonDbManager extends SQLiteOpenHelper {
    /**
     * Created on the first getInstance call, which is synchronized so two threads cannot make two
     * helpers for the same file.
     */
    private static PersonDbManager instance;

    private PersonDbManager() {
        super(AppEnvLite.getContext(), "person.db", null, 1);
    }

    public static synchronized PersonDbManager getInstance() {
        if (instance == null) {
            instance = new PersonDbManager();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key is what lets saveOrUpdate replace: when the same author
        // mentions the same person again, the old row is overwritten and its time moves forward.
        db.execSQL("create table PersonBean (uid text, nickname text, avatar text, author_id text, time integer,"
                + " primary key (author_id, uid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void execSql(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    /** Adds the person, or replaces the row of the same author and uid. */
    public void saveOrUpdate(PersonBean bean) {
        ContentValues values = new ContentValues();
        values.put("uid", bean.uid);
        values.put("nickname", bean.nickname);
        values.put("avatar", bean.avatar);
        values.put("author_id", bean.author_id);
        values.put("time", bean.time);
        // CONFLICT_REPLACE deletes the row that clashes on (author_id, uid), then inserts this
        // one.
        getWritableDatabase().insertWithOnConflict("PersonBean", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The rows the selector asks for (its condition's value is a parameter). */
    public List<PersonBean> findAll(Selector selector) {
        StringBuilder sql = new StringBuilder("select uid, nickname, avatar, author_id, time from PersonBean");
        String[] args = null;
        // Only the condition's value is bound as a ? parameter; its column and operator go into
        // the SQL text as they are.
        if (selector.where != null) {
            sql.append(" where ").append(selector.where.column).append(' ').append(selector.where.op).append(" ?");
            args = new String[]{String.valueOf(selector.where.value)};
        }
        if (selector.orderBy != null) {
            sql.append(" order by ").append(selector.orderBy).append(selector.desc ? " desc" : "");
        }
        // A negative limit leaves out the limit clause; a limit of 0 returns no rows.
        if (selector.limit >= 0) {
            sql.append(" limit ").append(selector.limit);
        }
        List<PersonBean> persons = new ArrayList<>();
        // Column indexes 0 to 4 follow the select list above; try-with-resources closes the
        // cursor.
        try (Cursor cursor = getReadableDatabase().rawQuery(sql.toString(), args)) {
            while (cursor.moveToNext()) {
                // A new PersonBean fills author_id and time from the current user and clock, but
                // the row's values overwrite both below.
                PersonBean bean = new PersonBean();
                bean.uid = cursor.getString(0);
                bean.nickname = cursor.getString(1);
                bean.avatar = cursor.getString(2);
                bean.author_id = cursor.getString(3);
                bean.time = cursor.getLong(4);
                persons.add(bean);
            }
        }
        return persons;
    }
}
