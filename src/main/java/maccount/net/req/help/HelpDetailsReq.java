package maccount.net.req.help;

import modulebase.net.req.MBaseReq;

/**
 * One help article, by id or by system-news title.
 */
public class HelpDetailsReq extends MBaseReq {
    public String id;
    public String newsTitle;
}
