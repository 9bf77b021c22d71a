/*
 * Hands each Player controller event to PlaybackController.onControllerEvent while holding
 * PlaybackController.lock, so handling it runs one at a time with any other code synchronized on
 * that lock.
 */
package unnamed;

import javax.media.ControllerEvent;
import javax.media.ControllerListener;

/**
 * Forwards events from the Player to PlaybackController.
 */
final class PlayerEventListener implements ControllerListener {

    ////////////////////////////////////////////////////////////////////////
    // ControllerListener methods
    ////////////////////////////////////////////////////////////////////////

    public final void controllerUpdate(ControllerEvent e) {

        synchronized (PlaybackController.lock) {
            PlaybackController.onControllerEvent(e);
        }
    }
}
