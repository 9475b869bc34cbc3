/*
 * Stand-in for the maker's video module's player (not served by any registry): no video is
 * played here, so starting and stopping it do nothing.
 */
package mvideo.ui.t3video;

public class VideoPlayerController {

    public static void startVideo() {
    }

    public static void stop() {
    }
}
