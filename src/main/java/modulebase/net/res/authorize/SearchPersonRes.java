package modulebase.net.res.authorize;

import java.util.ArrayList;

/**
 * Answer of the grant services; for the user query, the users found.
 */
public class SearchPersonRes {

    private int code;
    private String msg;
    public ArrayList<SearchPersonObj> list;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class SearchPersonObj {
        public String id;
        public String patName;
        public String patMobile;
    }
}
