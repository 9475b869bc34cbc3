/*
 * A person's details for saving, set through public fields; age and sex are strings, not numbers.
 */
package dranodor.net.req.nurse;

import modulebase.net.req.MBaseReq;

public class AddPatientReq extends MBaseReq {
    public String id;
    public String loginUserId;
    public String name;
    public String sex;
    public String age;
    public String phone;
    public String dictionariesName;
    public String postStationId;
}
