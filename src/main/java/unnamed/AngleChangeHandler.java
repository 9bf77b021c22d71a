/*
 * Forwards Blu-ray angle-change events to PlaybackController.onAngleChange while holding
 * PlaybackController.lock, so they are handled one at a time alongside key dispatch.
 */
package unnamed;

import org.bluray.media.AngleChangeEvent;
import org.bluray.media.AngleChangeListener;

final class AngleChangeHandler implements AngleChangeListener {

    public final void angleChange(AngleChangeEvent angleChangeEvent) {
        synchronized (PlaybackController.lock) {
            PlaybackController.onAngleChange(angleChangeEvent);
        }
    }
}
