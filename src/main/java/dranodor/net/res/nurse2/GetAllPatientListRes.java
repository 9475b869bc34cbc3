/*
 * Response holder for patients grouped by post station: each group carries its station and parent
 * station plus its users, reachable either through obj.patientList or the top-level list, which
 * share one element type.
 */
package dranodor.net.res.nurse2;

import java.io.Serializable;
import java.util.ArrayList;

import dranodor.net.res.nurse.PersonRes;

public class GetAllPatientListRes {


    public int code;
    public String msg;
    public boolean succ;
    public GetAllPatientSearchObj obj;
    public ArrayList<GetAllPatientListObj> list;

    public static class GetAllPatientSearchObj {
        public ArrayList<GetAllPatientListObj> patientList;
    }

    public static class GetAllPatientListObj implements Serializable {
        public String postStationId;
        public String postStationName;
        public String superPostStationId;
        public String superPostStationName;
        public ArrayList<PersonRes.PersonDetails> userList;
    }


}
