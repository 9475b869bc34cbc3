package maccount.net.res.help;

import java.util.Date;

/**
 * A help article: newsType "URL" points to sourceUrl, otherwise content is its HTML.
 */
public class HelpDetailsRes {
    public String id;
    public String title;
    public String tagName;
    public Date createTime;
    public String viewCount;
    public String titleCoverImg;
    public String newsType;
    public String sourceUrl;
    public String content;
}
