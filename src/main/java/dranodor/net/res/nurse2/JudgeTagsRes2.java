/*
 * Holds the evaluation tag response. code and msg are private and read through getters, while succ
 * and obj are public. obj maps each star key to its list of tag texts.
 */
package dranodor.net.res.nurse2;

import java.util.ArrayList;
import java.util.Map;

/**
 * 评价标签, by star ("1" to "5").
 */
public class JudgeTagsRes2 {

    private int code;
    private String msg;
    public boolean succ;
    public JudgeTagObj obj;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public static class JudgeTagObj {
        public Map<String, ArrayList<String>> starTags;
    }
}
