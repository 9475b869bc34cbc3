/*
 * Lists items, each with a name, a spec and an int count; the answer has a code but no msg field.
 */
package dranodor.net.res.nurse;

import java.util.ArrayList;

public class ToolDetailsRes {

    private int code;
    private ArrayList<Details> list;

    public int getCode() {
        return code;
    }

    public ArrayList<Details> getList() {
        return list;
    }

    public static class Details {
        private String name;
        private String spec;
        /**
         * count defaults to 0 when unset, which looks the same as an explicit zero.
         */
        private int count;

        public String getName() {
            return name;
        }

        public String getSpec() {
            return spec;
        }

        public int getCount() {
            return count;
        }
    }
}
