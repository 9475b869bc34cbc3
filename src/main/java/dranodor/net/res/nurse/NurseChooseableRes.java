/*
 * Holds an area tree: obj lists ProvinceDe entries, each ProvinceDe lists CityDe entries in
 * subSysArea, and each CityDe lists CountyDe entries in its own subSysArea. Every level has an id
 * and an areaName.
 */
package dranodor.net.res.nurse;

import java.util.ArrayList;

public class NurseChooseableRes {

    private int code;
    private ArrayList<ProvinceDe> obj;

    public int getCode() {
        return code;
    }

    public ArrayList<ProvinceDe> getObj() {
        return obj;
    }

    public static class ProvinceDe {
        private String id;
        private String areaName;
        /**
         * The same name subSysArea means cities here and counties inside CityDe; CountyDe has no
         * list, so the tree stops at three levels.
         */
        private ArrayList<CityDe> subSysArea;

        public String getId() {
            return id;
        }

        public String getAreaName() {
            return areaName;
        }

        public ArrayList<CityDe> getSubSysArea() {
            return subSysArea;
        }


        public static class CityDe {
            private String id;
            private String areaName;
            private ArrayList<CountyDe> subSysArea;

            public String getId() {
                return id;
            }

            public String getAreaName() {
                return areaName;
            }

            public ArrayList<CountyDe> getSubSysArea() {
                return subSysArea;
            }
        }

        /**
         * Declared in ProvinceDe next to CityDe, so other code refers to it as
         * ProvinceDe.CountyDe.
         */
        public static class CountyDe {
            private String id;
            private String areaName;

            public String getId() {
                return id;
            }

            public String getAreaName() {
                return areaName;
            }
        }
    }
}
