/*
 * Download progress menu. layoutItems builds a title, a group for the bar, the bar image inside
 * that group, an outline and a cancel button, and reads the expected total size; addProgress then
 * widens the bar as bytes arrive. Activating the only button cancels the download.
 */
package unnamed;

public final class ProgressScreen extends Menu {
    private ClipGroup progressBar;
    /**
     * Expected byte total from the config and bytes counted so far; layoutItems must run before
     * addProgress, which uses progressBar and divides by total.
     */
    private long total;
    private long done;

    public ProgressScreen(DirtyRegionRenderer renderer, BDLiveXlet xlet, ScreenCoordinates coords) {
        super(renderer, xlet, coords);
    }

    public final void addProgress(long progress) {
        done += progress;
        // Scales done to the 263-pixel bar: total 1000 and done 500 give 500 * 263 / 1000 = 131.
        // The product is a long, so large sizes do not overflow before the division.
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
        progressBar = new ClipGroup(renderer, coords.downloadBar.x, coords.downloadBar.y, 263, 18, 1);
        addItem(new ImageSprite(renderer, ThemeAssets.instance.downloadTitleButton,
                coords.downloadTitle.x, coords.downloadTitle.y, 0));
        addItem(progressBar);
        // The bar image is added with progressBar as its parent, so it is drawn through the group
        // whose width addProgress sets.
        addItem(new ImageSprite(progressBar, ThemeAssets.instance.barButton,
                coords.downloadBar.x, coords.downloadBar.y, 1));
        addItem(new ImageSprite(renderer, ThemeAssets.instance.outlineButton,
                coords.downloadBar.x - 2, coords.downloadBar.y - 3, 2));
        addButton(new MultiStateButton(renderer, new ImageRegion[]{
                ThemeAssets.instance.cancelNormalButton,
                ThemeAssets.instance.cancelSelectedButton,
                ThemeAssets.instance.cancelActiveButton
        }, coords.downloadCancel.x, coords.downloadCancel.y, 3));
        total = xlet.getConfig().getTotalSize();
        done = 0;
        progressBar.setWidth(0);
    }

    public final void onActivate() {
        switch (selectedIndex) {
            case 0:
                UpdateStatus status = xlet.getConfig();
                // Cancelling makes the pending download return false, so ResourceLoader calls
                // continueDisc.
                status.downloader.cancel();
                break;
        }
    }
}
