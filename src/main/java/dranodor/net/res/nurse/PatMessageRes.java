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
    }
}
