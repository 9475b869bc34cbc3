package dranodor.net.req.advice;

import modulebase.net.req.MBaseReq;

/**
 * An advice to save: its kind and what it says.
 */
public class AdviceReq extends MBaseReq {
    public String dictValue;
    public String content;
}
