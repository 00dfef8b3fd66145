package com.bralefen.imchat.api;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bralefen.bean.AuchorBean;
import com.bralefen.env.AppEnvLite;
import com.bralefen.main.message.chatlist.MessageContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The local message store: one row per conversation (session) of a signed-in user, with the
 * other side's name and avatar, the last message, its time, the unread count and the stick state.
 */
public class SessionStore {
    private static final String TABLE = "session";
    private static SQLiteOpenHelper helper;

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(AppEnvLite.getContext(), "im_session.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (owner TEXT NOT NULL, type INTEGER NOT NULL,"
                            + " peer TEXT NOT NULL, nickname TEXT, avatar TEXT, content TEXT,"
                            + " time INTEGER NOT NULL DEFAULT 0, unread INTEGER NOT NULL DEFAULT 0,"
                            + " stick INTEGER NOT NULL DEFAULT 0, stick_time INTEGER NOT NULL DEFAULT 0,"
                            + " PRIMARY KEY (owner, type, peer))");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /**
     * The owner's sessions of the given types, stuck ones first, then the latest first, at most
     * limit rows; only those with unread messages when unreadOnly.
     */
    public static List<MessageContactBean> query(String owner, List<Integer> types, boolean unreadOnly, int limit) {
        List<MessageContactBean> sessions = new ArrayList<>();
        if (types.isEmpty()) {
            return sessions;
        }
        StringBuilder where = new StringBuilder("owner = ? AND type IN (");
        String[] args = new String[types.size() + 1];
        args[0] = owner;
        for (int i = 0; i < types.size(); i++) {
            where.append(i == 0 ? "?" : ", ?");
            args[i + 1] = String.valueOf(types.get(i));
        }
        where.append(unreadOnly ? ") AND unread > 0" : ")");
        try (Cursor c = getDatabase().query(TABLE, new String[]{"type", "peer", "nickname", "avatar",
                        "content", "time", "unread", "stick", "stick_time"}, where.toString(), args, null, null,
                "stick DESC, MAX(time, stick_time) DESC", String.valueOf(limit))) {
            while (c.moveToNext()) {
                MessageContactBean bean = new MessageContactBean();
                bean.type = c.getInt(0);
                bean.contactBean = new AuchorBean();
                bean.contactBean.uid = c.getString(1);
                bean.contactBean.nickname = c.getString(2);
                bean.contactBean.avatar = c.getString(3);
                bean.content = c.getString(4);
                bean.time = c.getLong(5);
                bean.unReadNum = c.getInt(6);
                bean.isStick = c.getInt(7) != 0;
                bean.stickTime = c.getLong(8);
                sessions.add(bean);
            }
        }
        return sessions;
    }

    /** Sets the unread count of the owner's sessions of a type, of one peer when peer is not null. */
    public static void setUnread(String owner, int type, String peer, int unread) {
        ContentValues values = new ContentValues();
        values.put("unread", unread);
        if (peer == null) {
            getDatabase().update(TABLE, values, "owner = ? AND type = ?", new String[]{owner, String.valueOf(type)});
        } else {
            getDatabase().update(TABLE, values, "owner = ? AND type = ? AND peer = ?",
                    new String[]{owner, String.valueOf(type), peer});
        }
    }

    /** Zeroes the unread count of all the owner's sessions. */
    public static void clearAllUnread(String owner) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        getDatabase().update(TABLE, values, "owner = ?", new String[]{owner});
    }

    /** Deletes the owner's session of a type with peer whose last message is not after time. */
    public static void delete(String owner, int type, String peer, long time) {
        getDatabase().delete(TABLE, "owner = ? AND type = ? AND peer = ? AND time <= ?",
                new String[]{owner, String.valueOf(type), peer, String.valueOf(time)});
    }

    public static void updateStick(String owner, int type, String peer, boolean stick, long stickTime) {
        ContentValues values = new ContentValues();
        values.put("stick", stick ? 1 : 0);
        values.put("stick_time", stickTime);
        getDatabase().update(TABLE, values, "owner = ? AND type = ? AND peer = ?",
                new String[]{owner, String.valueOf(type), peer});
    }
}
