package mroom.net.res.drug_person;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The people a patient's prescriptions can be taken for.
 */
public class GetDrugPersonListRes {
    public int code;
    public String msg;
    public ArrayList<DrugPerson> list;

    public static class DrugPerson implements Serializable {
        public String id;
        public String name;
        public String mobile;
        public boolean isChecked;
    }
}
