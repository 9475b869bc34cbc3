/*
 * Wraps a list of messages. code and msg report the outcome, obj holds datas, and each
 * PatMessageDetails has an id, title, content, creation time and read status.
 */
package dranodor.net.res.nurse;

import java.util.ArrayList;

public class PatMessageRes {

    private int code;
    private String msg;
    private PatMessageObj obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public PatMessageObj getObj() {
        return obj;
    }

    public static class PatMessageObj {
        private ArrayList<PatMessageDetails> datas;

        public ArrayList<PatMessageDetails> getDatas() {
            return datas;
        }
    }

    public static class PatMessageDetails {
        /**
         * These fields are public, so a caller can mark a message read locally by setting
         * readStatus; doing so sends nothing.
         */
        public String id;
        public String title;
        public String content;
        public String createTime;
        /** "1": read. */
        public String readStatus;
    }
}
