package modulebase.net.req.update;

import modulebase.net.req.MBaseReq;

/**
 * Asks for a version newer than the installed one.
 */
public class VersionReq extends MBaseReq {
    public int versionCode;
}
