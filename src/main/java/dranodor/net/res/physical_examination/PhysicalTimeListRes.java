/*
 * Holds two serializable value types: PhysicalTime pairs a display date with its list of
 * PhysicalTimeDetails, and each of those carries a display time. The outer class has no fields of
 * its own.
 */
package dranodor.net.res.physical_examination;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The dates open for a physical examination, each with its times.
 */
public class PhysicalTimeListRes {

    /**
     * Serializable, so a date and its times can be put in an Intent or Bundle as an extra.
     */
    public static class PhysicalTime implements Serializable {
        private String showDate;
        private ArrayList<PhysicalTimeDetails> timeList;

        public String getShowDate() {
            return showDate;
        }

        public ArrayList<PhysicalTimeDetails> getTimeList() {
            return timeList;
        }
    }

    public static class PhysicalTimeDetails implements Serializable {
        private String showTime;
        private String showTimeStr;

        public String getShowTime() {
            return showTime;
        }

        public void setShowTimeStr(String showTimeStr) {
            this.showTimeStr = showTimeStr;
        }
    }
}
