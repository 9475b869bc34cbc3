package modulebase.ui.bean;

import java.io.Serializable;

/**
 * A document to show in a web screen: type 1 a page at url, type 2 the html in content, other
 * types for the screen to fetch itself; title (or serviceName for a service's form) heads it.
 */
public class AgreementInfo implements Serializable {

    public int type;
    public String title;
    public String url;
    public String content;
    public String serviceName;
}
