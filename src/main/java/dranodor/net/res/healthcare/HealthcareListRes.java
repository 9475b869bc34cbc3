/*
 * Wraps one page of health articles. code and msg report the outcome, obj holds the page, and each
 * HealthcareListDetails carries one item's title, summary, date, view count and links, all read
 * through getters.
 */
package dranodor.net.res.healthcare;

import java.util.ArrayList;

public class HealthcareListRes {
    private int code;
    private String msg;
    private HealthcareListObj obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public HealthcareListObj getObj() {
        return obj;
    }

    public static class HealthcareListObj {
        /**
         * lastPage and dataList are independent, and nothing here ties an empty list to lastPage
         * being true.
         */
        private boolean lastPage;
        /**
         * getDataList returns this same list object, so a caller's edits to it change this object.
         */
        private ArrayList<HealthcareListDetails> dataList;

        public boolean isLastPage() {
            return lastPage;
        }

        public ArrayList<HealthcareListDetails> getDataList() {
            return dataList;
        }
    }

    public static class HealthcareListDetails {
        private String title;
        private String summary;
        /**
         * pdate and watches are strings, so any date parsing or numeric counting is left to the
         * caller.
         */
        private String pdate;
        private String watches;
        private String url;
        private String coverImgUrl;
        private String sourceType;

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getPdate() {
            return pdate;
        }

        public String getWatches() {
            return watches;
        }

        public String getUrl() {
            return url;
        }

        public String getCoverImgUrl() {
            return coverImgUrl;
        }

        public String getSourceType() {
            return sourceType;
        }
    }
}
