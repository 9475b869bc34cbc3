package dranodor.net.res.nurse2;

import java.util.ArrayList;

/**
 * 接续服务指示: one text a line.
 */
public class GetRebackTipsRes {

    public int code;
    public String msg;
    public boolean succ;
    public ArrayList<String> list;
}
