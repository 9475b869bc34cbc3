package modulebase.ui.view.images;

import java.io.Serializable;

/**
 * A picture of an ImagesLayout: path on the device until uploaded, then the server's id and url.
 */
public class ImageInfo implements Serializable {

    public String path;
    public String id;
    public String url;

    public void setData(String id, String url) {
        this.id = id;
        this.url = url;
    }

    /** The key the layout knows the picture by: its server id once it has one, else its path. */
    public String getKey() {
        return id != null && !id.isEmpty() ? id : path;
    }
}
