package modulebase.net.req.stat;

/**
 * Reports that a page was shown; the number names the page.
 */
public class PageStatManager extends StatRequest {
    private static PageStatManager instance;

    private PageStatManager() {
        super("smarthos.stat.page.report");
    }

    public static synchronized PageStatManager getInstance() {
        if (instance == null) {
            instance = new PageStatManager();
        }
        return instance;
    }

    public void report(int page) {
        req.type = String.valueOf(page);
        request();
    }
}
