/*
 * Forwards mark and play-item playback events to PlaybackController, each while holding
 * PlaybackController.lock, the same lock Screen takes when changing key listeners.
 */
package unnamed;

import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PlaybackPlayItemEvent;

final class PlaybackEventHandler implements PlaybackListener {
    public final void markReached(PlaybackMarkEvent event) {
        synchronized (PlaybackController.lock) {
            PlaybackController.onMark(event);
        }
    }

    public final void playItemReached(PlaybackPlayItemEvent event) {
        synchronized (PlaybackController.lock) {
            PlaybackController.onPlayItem(event);
        }
    }
}
