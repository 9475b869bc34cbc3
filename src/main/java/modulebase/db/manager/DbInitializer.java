package modulebase.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import modulebase.db.dao.DbSession;
import modulebase.ui.activity.ActivityRouter;

/**
 * The app's own database: the unread message counts the home page last received.
 */
public class DbInitializer extends SQLiteOpenHelper {

    static final String TABLE_MSG = "msg_count";
    static final String COLUMN_UNREAD = "count_unread";
    static final String COLUMN_CONSULT = "no_read_consult";
    static final String COLUMN_OUTPATIENT = "no_read_outpatient";

    private static DbInitializer instance;

    private DbInitializer(Context context) {
        super(context, "mbase.db", null, 1);
    }

    public static synchronized DbInitializer getInstance() {
        if (instance == null) {
            instance = new DbInitializer(ActivityRouter.getContext());
        }
        return instance;
    }

    public static DbSession getDbSession() {
        return new DbSession(getInstance().getWritableDatabase());
    }

    /** The counts as the tab badges read them. */
    public static MsgCountBean getMsgCount() {
        DbSession session = getDbSession();
        MsgCountBean bean = session.getMsgCount();
        session.close();
        return bean;
    }

    /** The unread message count, 0 when none was stored. */
    public int getUnreadCount() {
        DbSession session = getDbSession();
        int count = session.getUnreadCount();
        session.close();
        return count;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_MSG + " (id INTEGER PRIMARY KEY, " + COLUMN_UNREAD + " INTEGER, "
                + COLUMN_CONSULT + " INTEGER, " + COLUMN_OUTPATIENT + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
