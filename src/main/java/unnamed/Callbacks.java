package unnamed;

/**
 * Receives the playlist's first start and its end of media from PlaybackController.
 */
abstract class Callbacks {
    /**
     * Both methods are abstract, so every subclass must handle both events.
     */
    public abstract void onLoaded();

    public abstract void startPlayback();
}
