/*
 * One news item: public id, title, tag and view count, plus a private sourceName read through its
 * getter.
 */
package dranodor.net.res.home;

import java.io.Serializable;

public class DocNews implements Serializable {
    public String id;
    public String title;
    public String tagName;
    public String viewCount;
    private String sourceName;

    public String getSourceName() {
        return sourceName;
    }
}
