/*
 * Answer holding a list of type names, each wrapped in a PatTypeObj.
 */
package dranodor.net.res.nurse;

import java.util.ArrayList;

public class PatTypeListRes {

    public int code;
    public String msg;
    public ArrayList<PatTypeObj> list;

    public static class PatTypeObj {
        public String name;
    }
}
