package dranodor.net.req.aiConsult;

import java.util.ArrayList;

import modulebase.net.req.MBaseReq;

/**
 * The evaluation of a finished consult order: a score of 1 to 5, a comment and the chosen tags.
 */
public class ConsultEvaluateReq extends MBaseReq {
    public String orderNumber;
    public String loginUserId;
    public int score;
    public String content;
    public ArrayList<String> tagIds;
}
