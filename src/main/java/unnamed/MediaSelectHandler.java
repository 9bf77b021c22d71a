package unnamed;

import javax.tv.media.MediaSelectEvent;
import javax.tv.media.MediaSelectListener;

/**
 * Syncs the stream numbers when a media selection completes.
 */
final class MediaSelectHandler implements MediaSelectListener {

    /**
     * Blocks while another player event holds PlaybackController.lock.
     */
    public final void selectionComplete(MediaSelectEvent event) {
        // Same lock as the other player events, so stream syncing never interleaves with them.
        synchronized (PlaybackController.lock) {
            PlaybackController.syncStreams();
        }
    }
}
