package mroom.net.res.video;

/**
 * The video room of an online clinic booking.
 */
public class VideoInfo {

    public Room room;

    public static class Room {
        public String roomNo;
    }
}
