package modulebase.net.res.update;

import java.io.Serializable;

/**
 * A version of the app that can be downloaded.
 */
public class VersionRes implements Serializable {
    public int versionCode;
    public String versionName;
    public String updateContent;
    public String downloadUrl;
}
