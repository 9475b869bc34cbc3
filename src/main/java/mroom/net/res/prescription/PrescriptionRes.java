package mroom.net.res.prescription;

/**
 * A prescription of a patient at a hospital.
 */
public class PrescriptionRes {

    public String id;
    public String deptName;
    public String docName;
    public String drugNames;
    public String createTime;
}
