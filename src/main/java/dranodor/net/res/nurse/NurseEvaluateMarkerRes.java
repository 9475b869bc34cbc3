package dranodor.net.res.nurse;

import java.util.ArrayList;

public class NurseEvaluateMarkerRes {

    public int code;
    public String msg;
    /** The tags an evaluation may carry. */
    public ArrayList<Tag> list;

    public static class Tag {
        public String id;
        public String tagName;
    }
}
