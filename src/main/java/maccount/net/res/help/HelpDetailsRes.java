package maccount.net.res.help;

/**
 * A help article: newsType "URL" points to sourceUrl, otherwise content is its HTML.
 */
public class HelpDetailsRes {
    public String title;
    public String newsType;
    public String sourceUrl;
    public String content;
}
