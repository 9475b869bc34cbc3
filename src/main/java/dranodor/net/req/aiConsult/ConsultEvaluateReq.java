package dranodor.net.req.aiConsult;

import modulebase.net.req.MBaseReq;

/**
 * The evaluation of a finished consult order: a score of 1 to 5 and a comment.
 */
public class ConsultEvaluateReq extends MBaseReq {
    public String orderNumber;
    public String loginUserId;
    public int score;
    public String content;
}
