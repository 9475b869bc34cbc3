package lorrizo.net.res.hos;

/**
 * A hospital card with the patient (就诊人 id) it belongs to.
 */
public class YyghHzxx extends Hzxx {
    public String patvisitId;
}
