package modulebase.net.manager.track;

import modulebase.net.req.stat.StatRequest;

/**
 * Records a tap on a home entry; the number names the entry.
 */
public class TrackRequest extends StatRequest {
    private static TrackRequest instance;

    private TrackRequest() {
        super("smarthos.track.event.save");
    }

    public static synchronized TrackRequest getInstance() {
        if (instance == null) {
            instance = new TrackRequest();
        }
        return instance;
    }

    public void track(int type) {
        req.type = String.valueOf(type);
        request();
    }
}
