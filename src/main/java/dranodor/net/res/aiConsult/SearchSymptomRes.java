/*
 * The matches come under obj as a list of symptom ids and names, beside code and msg; fields are
 * private with getters only.
 */
package dranodor.net.res.aiConsult;

import java.util.ArrayList;

/**
 * The symptoms whose name matches the searched keyword.
 */
public class SearchSymptomRes {

    private int code;
    private String msg;
    private SearchSymptomList obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SearchSymptomList getObj() {
        return obj;
    }

    public static class SearchSymptomList {
        private ArrayList<SearchSymptomDetails> list;

        /**
         * Returns the list itself, not a copy.
         */
        public ArrayList<SearchSymptomDetails> getList() {
            return list;
        }
    }

    /**
     * Holds the same two fields as CommonSymptomRes.SymptomDetails, yet is a separate type, so one
     * cannot stand in for the other.
     */
    public static class SearchSymptomDetails {
        private String symptomId;
        private String symptomName;

        public String getSymptomId() {
            return symptomId;
        }

        public String getSymptomName() {
            return symptomName;
        }
    }
}
