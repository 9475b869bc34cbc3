package modulebase.net.res.loading;

/**
 * An uploaded attachment (a picture): its id and its address on the server.
 */
public class AttaRes {

    public String id;
    public String attaFileUrl;

    public String getUrl() {
        return attaFileUrl;
    }
}
