/*
 * Both lists hold the same name-and-value choice type, read straight from public fields.
 */
package modulebase.net.res.check;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The choices of a prescription: fund types and in-hospital states.
 */
public class GetDrugPersonTypeListRes {
    public int code;
    public String msg;
    public DrugPersonTypeObj obj;

    public static class DrugPersonTypeObj implements Serializable {
        public ArrayList<DrugPersonType> fundtypeList;
        public ArrayList<DrugPersonType> hospflgList;
    }

    /**
     * One choice as a name and a value, used for both fund types and in-hospital states.
     */
    public static class DrugPersonType implements Serializable {
        public String name;
        public String value;
    }
}
