package dranodor.net.res.nurse;

import java.util.ArrayList;

public class ToolDetailsRes {

    private int code;
    private ArrayList<Details> list;

    public int getCode() {
        return code;
    }

    public ArrayList<Details> getList() {
        return list;
    }

    public static class Details {
    }
}
