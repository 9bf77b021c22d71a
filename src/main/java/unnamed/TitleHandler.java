package unnamed;

/**
 * Handed to PlaybackController.init; a title change reads PSR 4 only while one is set.
 */
public interface TitleHandler {
}
