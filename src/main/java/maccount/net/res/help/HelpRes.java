package maccount.net.res.help;

/**
 * One entry of the help list. Without id, the article is looked up by its title.
 */
public class HelpRes {
    public String id;
    public String title;
}
