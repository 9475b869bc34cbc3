package com.elvitec.pat.mhealthcare.net.res.authorize;

import java.util.ArrayList;

public class SearchDocRes {

    public int code;
    public String msg;
    public ArrayList<SearchDocObj> list;

    /**
     * A doctor or nurse that data can be granted to.
     */
    public static class SearchDocObj {
        public String id;
        public String docName;
        public String docTitle;
        public String deptName;
        public String hosName;
    }
}
