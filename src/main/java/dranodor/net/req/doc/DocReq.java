package dranodor.net.req.doc;

import modulebase.net.req.MBaseReq;

/**
 * A doctor query: one doctor's card by docId, or the doctors matching the other fields (an empty
 * field matches all).
 */
public class DocReq extends MBaseReq {
    public String docId;
    public String docName;
    /** A department's code or a sub-department's id. */
    public String deptId;
    public String docTitle;
    /** "1" image consult, "2" video consult. */
    public String consultType;
    /** The most an image consult may cost, in yuan. */
    public String maxPrice;
    /** "1" by score, "2" by service count, "3" by title. */
    public String sortType;
}
