/*
 * Storage-full menu showing the size the update needs and the free space in the binding-unit data
 * area, with Continue and Try Again buttons. layoutItems places labels with placeholder text that
 * repaint replaces with formatted sizes; activating button 0 goes on with the disc and button 1
 * reruns the storage check.
 */
package unnamed;

import org.bluray.storage.StorageManager;

public final class StorageInfoScreen extends Menu {
    private TextLabel usedBar;
    private TextLabel freeBar;

    public StorageInfoScreen(DirtyRegionRenderer renderer, BDLiveXlet xlet, ScreenCoordinates coords) {
        super(renderer, xlet, coords);
    }

    public final void layoutItems() {
        super.layoutItems();
        // usedBar shows the size the update requires, not space in use; both labels hold
        // placeholder text until repaint.
        usedBar = new TextLabel(renderer, ThemeAssets.instance.textFont, "XXXXMB", coords.storageFullRequiredSize.x,
                coords.storageFullRequiredSize.y, 2);
        freeBar = new TextLabel(renderer, ThemeAssets.instance.textFont, "XXXXMB", coords.storageFullAvailableSize.x,
                coords.storageFullAvailableSize.y, 2);
        addItem(new ImageSprite(renderer, ThemeAssets.instance.titleButton, coords.storageFullTitle.x,
                coords.storageFullTitle.y, 0));
        addItem(new ImageSprite(renderer, ThemeAssets.instance.storageFullButton, coords.storageFullCard.x,
                coords.storageFullCard.y, 0));
        addItem(usedBar);
        addItem(freeBar);
        addButton(new MultiStateButton(renderer, new ImageRegion[]{
                ThemeAssets.instance.continueNormalButton,
                ThemeAssets.instance.continueSelectedButton,
                ThemeAssets.instance.continueActiveButton
        }, coords.storageFullContinue.x, coords.storageFullContinue.y, 3));
        addButton(new MultiStateButton(renderer, new ImageRegion[]{
                ThemeAssets.instance.tryNormalButton,
                ThemeAssets.instance.trySelectedButton,
                ThemeAssets.instance.tryActiveButton
        }, coords.storageFullTryAgain.x, coords.storageFullTryAgain.y, 3));
    }

    /**
     * Indexes follow addButton order: 0 is Continue and 1 is Try Again.
     */
    public final void onActivate() {
        switch (selectedIndex) {
            case 0:
                xlet.continueDisc();
                break;
            case 1:
                xlet.checkStorage();
                break;
        }
    }

    public final void repaint() {
        long totalStorage = xlet.getConfig().getTotalSize();
        // Free space is queried from the StorageManager on every repaint, so Try Again reflects
        // space freed since the last check.
        long freeStorage = StorageManager.getInstance().getBindingunitDataAreaInfo().getFreeSpace();
        usedBar.setText(SizeFormatter.format(totalStorage));
        freeBar.setText(SizeFormatter.format(freeStorage));
    }
}
