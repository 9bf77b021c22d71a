/*
 * Playback callback for BDLiveXlet: the first onLoaded waits 1.5 seconds and then runs
 * checkStorage, and startPlayback plays the configured playlist again with itself as callback.
 */
package unnamed;

final class LoadCallback extends Callbacks {
    private final BDLiveXlet owner;

    LoadCallback(BDLiveXlet xlet) {
        owner = xlet;
    }

    public final void onLoaded() {
        // The flag is set before the wait, so any later onLoaded skips this block.
        if (!BDLiveXlet.isFirstLoadDone(owner)) {
            BDLiveXlet.markFirstLoadDone(owner, true);
            Screen.sleep(1500L);
            owner.checkStorage();
        }
    }

    public final void startPlayback() {
        UpdateStatus status = BDLiveXlet.configOf(owner);
        PlaybackController.play(status.playlistId, 0, this);
    }
}
