/*
 * Wraps a database it is given and reads unread-message counts from the msg_count table; the
 * wrapped database is also handed out as is through getDatabase.
 */
package modulebase.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import modulebase.db.manager.MsgCountBean;

/**
 * One use of the database; close it when done.
 */
public class DbSession {

    private static final String TABLE_MSG = "msg_count";

    private final SQLiteDatabase db;

    public DbSession(SQLiteDatabase db) {
        this.db = db;
    }

    public int getUnreadCount() {
        return getMsgCount().getMineCount();
    }

    public MsgCountBean getMsgCount() {
        // No selection or order is given, so only the first row the query returns is used; an
        // empty table gives all three counts as 0.
        Cursor cursor = db.query(TABLE_MSG, new String[]{"no_read_consult", "count_unread", "no_read_outpatient"},
                null, null, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                // The counts go to MsgCountBean in the query's column order: consult, unread,
                // outpatient.
                return new MsgCountBean(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2));
            }
            return new MsgCountBean(0, 0, 0);
        } finally {
            cursor.close();
        }
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    public void close() {
        // the helper keeps the connection open for the next session
    }
}
