package unnamed;

import java.util.TimerTask;

/**
 * Fires when the boot loader request has not been answered in time.
 */
final class RefreshTask extends TimerTask {
    private final BDLiveXlet owner;

    RefreshTask(BDLiveXlet xlet) {
        owner = xlet;
    }

    public final void run() {
        // Runs on the Timer's thread, not the thread that sent the request.
        BDLiveXlet.onTimeout(owner);
    }
}
