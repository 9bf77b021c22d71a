/*
 * The title and both buttons are made on the first refresh, and Enter dispatches on the selected
 * button, either continuing the disc or starting the update again.
 */
package unnamed;

/**
 * Shown after a download error; it offers continue or try again.
 */
public final class MenuScreen extends Menu {

    public MenuScreen(DirtyRegionRenderer renderer, BDLiveXlet xlet, ScreenCoordinates coords) {
        super(renderer, xlet, coords);
    }

    public final void layoutItems() {
        super.layoutItems();
        // The title is at depth 0 and the buttons at depth 3, so where they overlap the buttons
        // are drawn over it.
        addItem(new ImageSprite(renderer, ThemeAssets.instance.tryAgainTitleButton,
                coords.tryAgainTitle.x, coords.tryAgainTitle.y, 0));
        // Button order sets selectedIndex: 0 is continue, 1 is try again.
        addButton(new MultiStateButton(renderer, new ImageRegion[]{
                ThemeAssets.instance.continueNormalButton,
                ThemeAssets.instance.continueSelectedButton,
                ThemeAssets.instance.continueActiveButton
        }, coords.tryAgainContinue.x, coords.tryAgainContinue.y, 3));
        addButton(new MultiStateButton(renderer, new ImageRegion[]{
                ThemeAssets.instance.tryNormalButton,
                ThemeAssets.instance.trySelectedButton,
                ThemeAssets.instance.tryActiveButton
        }, coords.tryAgainTryAgain.x, coords.tryAgainTryAgain.y, 3));
    }

    public final void onActivate() {
        // The indexes follow the order of the addButton calls, so reordering the buttons changes
        // what Enter does.
        switch (selectedIndex) {
            case 0:
                xlet.continueDisc();
                break;
            case 1:
                xlet.startUpdate();
                break;
        }
    }
}
