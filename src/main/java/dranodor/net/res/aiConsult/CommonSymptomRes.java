/*
 * Three levels deep: obj holds groupList, each group holds a name and a keyList, and each key
 * holds a symptom id and name. Fields are private with getters only.
 */
package dranodor.net.res.aiConsult;

import java.util.ArrayList;

/**
 * The common symptoms, in groups.
 */
public class CommonSymptomRes {

    private int code;
    private String msg;
    private CommonSymptomObj obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public CommonSymptomObj getObj() {
        return obj;
    }

    public static class CommonSymptomObj {
        private ArrayList<CommonSymptomDetails> groupList;

        /**
         * Returns the list itself rather than a copy, as do the other list getters here.
         */
        public ArrayList<CommonSymptomDetails> getGroupList() {
            return groupList;
        }
    }

    public static class CommonSymptomDetails {
        private String groupName;
        private ArrayList<SymptomDetails> keyList;

        public String getGroupName() {
            return groupName;
        }

        public ArrayList<SymptomDetails> getKeyList() {
            return keyList;
        }
    }

    /**
     * Has the same shape as SearchSymptomRes.SearchSymptomDetails, but is a separate type.
     */
    public static class SymptomDetails {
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
