/*
 * Holds the list of hospitals as the server sends it; the fields are filled from the answer and
 * only read through getters.
 */
package modulebase.net.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The hospitals to choose from.
 */
public class GetAllHosRes {

    private int code;
    private String msg;
    private ArrayList<HosipitalDetails> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<HosipitalDetails> getList() {
        return list;
    }

    /**
     * Serializable so a chosen hospital can be kept and handed on, as ActivityRouter keeps it with
     * setHos.
     */
    public static class HosipitalDetails implements Serializable {
        private String id;
        private String hosName;

        public String getId() {
            return id;
        }

        public String getHosName() {
            return hosName;
        }
    }
}
