/*
 * Lists institutions as Serializable pairs of id and stationName, next to public code, msg and
 * succ; list stays null unless it was filled.
 */
package dranodor.net.res.nurse2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 驿站(机构)列表.
 */
public class GetInstitutionRes {

    public int code;
    public String msg;
    public boolean succ;
    public ArrayList<GetInstitutionObj> list;

    public static class GetInstitutionObj implements Serializable {
        public String id;
        public String stationName;
    }
}
