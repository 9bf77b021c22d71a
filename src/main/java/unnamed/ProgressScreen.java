package unnamed;

public final class ProgressScreen extends Menu implements StatusListener {
    private ClipGroup progressBar;
    private long total;
    private long done;

    public ProgressScreen(DirtyRegionRenderer renderer, BDLiveXlet xlet, ScreenCoordinates coords) {
        super(renderer, xlet, coords);
    }

    public final void addProgress(long progress) {
        done += progress;
        // done is cumulative. For total 1000 and done 500, the width is 500*263/1000 = 131 of 263
        // px.
        progressBar.setWidth((int) (done * 263L / total));
        renderer.render();
    }

    public final void onError(Exception ex) {
    }

    public final void onComplete() {
    }

    public final void onCancel() {
    }

    public final void layoutItems() {
        // The 263 px width matches the scale factor used in addProgress.
        progressBar = new ClipGroup(renderer, coords.progressBarPos.x, coords.progressBarPos.y, 263, 18, 1);
        addItem(new ImageSprite(renderer, ThemeAssets.instance.downloadTitleButton,
                coords.downloadTitlePos.x, coords.downloadTitlePos.y, 0));
        addItem(progressBar);
        addItem(new ImageSprite(progressBar, ThemeAssets.instance.barButton,
                coords.progressBarPos.x, coords.progressBarPos.y, 1));
        addItem(new ImageSprite(renderer, ThemeAssets.instance.outlineButton,
                coords.progressBarPos.x - 2, coords.progressBarPos.y - 3, 2));
        addButton(new MultiStateButton(renderer, new ImageRegion[]{
                ThemeAssets.instance.cancelNormalButton,
                ThemeAssets.instance.cancelSelectedButton,
                ThemeAssets.instance.cancelActiveButton
        }, coords.cancelButtonPos.x, coords.cancelButtonPos.y, 3));
        // The total is read once at layout, and progress resets to empty.
        total = xlet.getStatus().getTotalSize();
        done = 0;
        progressBar.setWidth(0);
    }

    public final void onActivate() {
        switch (selectedIndex) {
            case 0:
                UpdateStatus status = xlet.getStatus();
                // Cancelling makes the pending download return false, so ResourceLoader calls
                // onCancel.
                status.progress.cancel();
                break;
        }
    }
}
