package mroom.ui.bean;

import java.io.Serializable;

import modulebase.net.res.pat.IllPatRes;

/**
 * What the prescription screens collect about the patient and the visit.
 */
public class SubmitInfo implements Serializable {
    public String drugPersonFlag;
    public String drugPersonId;
    public String personTypeValue;
    public String inHosValue;
    public String diagnosis;
    public String doctorName;
    public String remark;
    public String deptName;
    public IllPatRes patient;
    public String visitRecordFlag;
    public String patTypeFlag;
}
