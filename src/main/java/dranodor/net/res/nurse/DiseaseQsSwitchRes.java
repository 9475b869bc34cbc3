/*
 * Response envelope of msg, succ and code wrapping a SwitchObj, which carries a pneumonia switch
 * and title as raw strings. Both levels override toString for logging.
 */
package dranodor.net.res.nurse;

public class DiseaseQsSwitchRes {

    public String msg;
    public boolean succ;
    public int code;
    public SwitchObj obj;

    @Override
    public String toString() {
        // obj is printed through SwitchObj.toString, or as "null" when the response carried none.
        return "DiseaseQsSwitchRes{" +
                "msg='" + msg + '\'' +
                ", succ=" + succ +
                ", code=" + code +
                ", obj=" + obj +
                '}';
    }

    public static class SwitchObj {

        public String pneumoniaSwitch;
        public String pneumoniaTitle;

        @Override
        public String toString() {
            return "SwitchObj{" +
                    "pneumoniaSwitch='" + pneumoniaSwitch + '\'' +
                    ", pneumoniaTitle='" + pneumoniaTitle + '\'' +
                    '}';
        }
    }
}
