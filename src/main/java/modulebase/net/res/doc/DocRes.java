/*
 * A doctor as the server describes one; Serializable, so it can be put into an Intent or Bundle.
 */
package modulebase.net.res.doc;

import java.io.Serializable;

public class DocRes implements Serializable {
    public String id;
    public String docName;
    public String docTitle;
    public String docAvatar;
    public String deptName;
    public String hosName;
    /**
     * Kept as strings and only readable through getters, unlike the public fields above.
     */
    private String serveNum;
    private String docScoure;

    public String getServeNum() {
        return serveNum;
    }

    public String getDocScoure() {
        return docScoure;
    }
}
