package modulebase.net.res.authorize;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The grants in use: others, who see the login user's data; owners, whose data the login user
 * sees.
 */
public class SearchAllDataRes {

    private int code;
    private String msg;
    private AllDataObj obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AllDataObj getObj() {
        return obj;
    }

    public static class AllDataObj {
        public Usings usings;
    }

    public static class Usings {
        public ArrayList<AllDataRes2> others;
        public ArrayList<AllDataRes2> owners;
    }

    /**
     * A grant: grantUserId lets applyUserId see the data of one device type.
     */
    public static class AllDataRes implements Serializable {
        public String id;
        public String deviceTypeId;
        public String typeKey;
        public String typeName;
        public String applyUserId;
        public String applyUserName;
        public String grantUserId;
        public String grantUserName;
    }

    public static class AllDataRes2 extends AllDataRes {
    }
}
