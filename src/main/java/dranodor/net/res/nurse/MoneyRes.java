/*
 * Carries a list of money amounts inside obj; each MoneyDetail2 holds one amount as a string, so
 * callers parse it before doing arithmetic.
 */
package dranodor.net.res.nurse;

import java.util.ArrayList;

public class MoneyRes {

    private int code;
    private String msg;
    private MoneyDetail obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public MoneyDetail getObj() {
        return obj;
    }

    public static class MoneyDetail {
        /**
         * moneyList is null unless it was filled, so check it before iterating.
         */
        private ArrayList<MoneyDetail2> moneyList;

        public ArrayList<MoneyDetail2> getMoneyList() {
            return moneyList;
        }
    }

    public static class MoneyDetail2 {
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
