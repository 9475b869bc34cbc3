package modulebase.db.dao;

import android.content.ContentValues;

import modulebase.data.MsgNew;
import modulebase.db.manager.DbInitializer;

/**
 * Keeps the latest unread counts, replacing the ones before.
 */
public class MessageDb {

    public static void save(MsgNew counts) {
        DbSession session = DbInitializer.getDbSession();
        ContentValues values = new ContentValues();
        values.put("id", 1);
        values.put("count_unread", toInt(counts.countUnReadMessage));
        values.put("no_read_consult", toInt(counts.noReadCConsultMessage));
        values.put("no_read_outpatient", toInt(counts.noReadOutpatientMessage));
        session.getDatabase().replace("msg_count", null, values);
        session.close();
    }

    private static int toInt(String count) {
        try {
            return count == null ? 0 : Integer.parseInt(count.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
