/*
 * Describes bookable times as a three-level tree. obj holds a tooltip and a list of days; each
 * TimeDate holds a date, its display name and its time slots; and each TimeDetals slot holds its
 * date, shown time, fee and message.
 */
package dranodor.net.res.nurse;

import java.util.ArrayList;

public class AcceptServiceTimeRes {

    private TimeResObj obj;

    public TimeResObj getObj() {
        return obj;
    }

    public static class TimeResObj {
        private String tooltip;
        /**
         * TimeResObj and TimeDate both name their list timeList, but this one holds days and the
         * inner one holds slots.
         */
        private ArrayList<TimeDate> timeList;

        public String getTooltip() {
            return tooltip;
        }

        public ArrayList<TimeDate> getTimeList() {
            return timeList;
        }

        public static class TimeDate {
            private String date;
            private String dateName;
            private ArrayList<TimeDetals> timeList;

            public String getDate() {
                return date;
            }

            public String getDateName() {
                return dateName;
            }

            public ArrayList<TimeDetals> getTimeList() {
                return timeList;
            }

            public static class TimeDetals {
                private String actDate;
                private String showTime;
                /**
                 * fee is a string as received, so parse it before adding or comparing fees.
                 */
                private String fee;
                private String message;

                public String getActDate() {
                    return actDate;
                }

                public String getShowTime() {
                    return showTime;
                }

                public String getFee() {
                    return fee;
                }

                public String getMessage() {
                    return message;
                }
            }
        }
    }
}
