package mvideo.ui.t3video;

/**
 * Whether the clinic's video is playing: startVideo starts it, stop ends it.
 */
public class VideoPlayerController {

    private static boolean playing;

    public static void startVideo() {
        playing = true;
    }

    public static void stop() {
        playing = false;
    }

    public static boolean isPlaying() {
        return playing;
    }
}
