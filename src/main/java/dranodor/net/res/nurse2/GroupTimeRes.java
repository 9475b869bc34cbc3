/*
 * Response holder for booking slots: obj lists days, each with time slots carrying a fee and a
 * selectable flag, plus one additionalFee for the whole set.
 */
package dranodor.net.res.nurse2;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupTimeRes {


    public int code;
    public String msg;
    public boolean succ;
    public GroupTimeObj obj;

    public static class GroupTimeObj implements Serializable {
        public ArrayList<GroupTimeDe> dateList;
        public double additionalFee;// 附加费用
    }

    public static class GroupTimeDe implements Serializable {
        public String date;
        public String dateName;
        public ArrayList<GroupTimeDe2> timeList;
    }

    public static class GroupTimeDe2 implements Serializable {
        public String showDate;
        public String showTime;
        /**
         * fee is per slot, separate from the additionalFee in GroupTimeObj.
         */
        public double fee;
        public boolean flag;//false  不可选
        public String message;//false  不可选 message

    }
}
