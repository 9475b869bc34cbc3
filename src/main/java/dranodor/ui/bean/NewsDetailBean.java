package dranodor.ui.bean;

import java.io.Serializable;

/**
 * A news article to show in MDocHosNewDetailsActivity: type 1 the page at url, type 2 the html,
 * under barTitle, with its title, tag, time and view count.
 */
public class NewsDetailBean implements Serializable {
    public String barTitle;
    public String title;
    public String tagName;
    public String time;
    public String viewCount;
    public int type;
    public String url;
    public String html;
    public boolean isShare;
    public String shareImage;
    public String shareTitle;
    public String newsId;
    public String summary;
    public String sourceName;
    public String publishDate;
    public String watches;
    public boolean canShare;
    public String coverImgUrl;
    public String sourceType;
}
