/*
 * Describes the quantity options of a service. obj holds the service id, amout, a default value, a
 * list of count entries with their prices, and the diseases list. Each CountDetails pairs an int
 * count with actual, original and discount prices kept as strings.
 */
package dranodor.net.res.nurse;

import java.io.Serializable;
import java.util.ArrayList;

public class ServiceCountRes {

    private int code;
    private String msg;
    private ServiceCountDetails obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ServiceCountDetails getObj() {
        return obj;
    }

    public static class ServiceCountDetails {
        private String id;
        private int amout;
        /**
         * defaultValue is never checked against the counts in homeMealVolList, so a default that
         * matches no entry is kept as it is.
         */
        private int defaultValue;
        private ArrayList<CountDetails> homeMealVolList;
        private ArrayList<DiseaseRes.DiseaseDetail> diseaseList;

        public String getId() {
            return id;
        }

        public int getAmout() {
            return amout;
        }

        public int getDefaultValue() {
            return defaultValue;
        }

        public ArrayList<CountDetails> getHomeMealVolList() {
            return homeMealVolList;
        }

        /** The diseases the service is offered for (the form's 疾病情况). */
        public ArrayList<DiseaseRes.DiseaseDetail> getDiseaseList() {
            return diseaseList;
        }

        public static class CountDetails implements Serializable {
            private int count;
            private String actualPriceChange;
            private String originalPriceChange;
            /**
             * The three price strings are independent; nothing here checks that they agree with
             * each other, so show them as received.
             */
            private String discountPriceChange;

            public int getCount() {
                return count;
            }

            public String getActualPriceChange() {
                return actualPriceChange;
            }

            public String getOriginalPriceChange() {
                return originalPriceChange;
            }

            public String getDiscountPriceChange() {
                return discountPriceChange;
            }
        }
    }
}
