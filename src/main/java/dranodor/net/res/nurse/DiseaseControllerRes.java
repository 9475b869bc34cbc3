/*
 * Plain response holder: a msg, succ and code envelope wraps a nested object of consult and
 * epidemic settings. Its switch, price and department values are kept as raw strings, with no
 * parsing or checking here.
 */
package dranodor.net.res.nurse;

public class DiseaseControllerRes {

    public String msg;
    public boolean succ;
    public int code;
    public DiseaseControllerObj obj;


    public static class DiseaseControllerObj {

        public String consultPic;
        public String epidemicSwitch;
        public String epidemicTitle;
        public String epidemicPic;
        public String epidemicPriceDesc;
        public String epidemicPrice;
        public String deptName;
        public String deptId;
        public String consultSwitch;

    }
}
