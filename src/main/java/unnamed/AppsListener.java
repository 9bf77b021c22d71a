/*
 * Reacts to a new application database by releasing the player through
 * PlaybackController.resetPlayback under the shared lock. Added, changed and removed entries are
 * ignored.
 */
package unnamed;

import org.dvb.application.AppsDatabaseEvent;
import org.dvb.application.AppsDatabaseEventListener;

final class AppsListener implements AppsDatabaseEventListener {

    public final void newDatabase(AppsDatabaseEvent appsDatabaseEvent) {
        synchronized (PlaybackController.lock) {
            PlaybackController.resetPlayback();
        }
    }

    public final void entryAdded(AppsDatabaseEvent appsDatabaseEvent) {
    }

    public final void entryChanged(AppsDatabaseEvent appsDatabaseEvent) {
    }

    public final void entryRemoved(AppsDatabaseEvent appsDatabaseEvent) {
    }
}
