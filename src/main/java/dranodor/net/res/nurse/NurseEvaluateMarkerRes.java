package dranodor.net.res.nurse;

public class NurseEvaluateMarkerRes {

    public int code;
    public String msg;
}
