/*
 * Responds to any subtitle status change by calling PlaybackController.syncStreams while holding
 * PlaybackController.lock; the event object itself is not read.
 */
package unnamed;

import java.util.EventObject;

import org.dvb.media.SubtitleListener;

/**
 * Forwards subtitle status changes to PlaybackController.
 */
final class SubtitleStatusListener implements SubtitleListener {

    ////////////////////////////////////////////////////////////////////////
    // SubtitleListener methods
    ////////////////////////////////////////////////////////////////////////

    public final void subtitleStatusChanged(EventObject e) {

        synchronized (PlaybackController.lock) {
            PlaybackController.syncStreams();
        }
    }
}
