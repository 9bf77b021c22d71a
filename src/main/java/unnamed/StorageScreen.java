/*
 * Builds the update information menu: title and card images, two labels, and Yes and No buttons.
 * One label shows the total size the update needs and the other the free space in the binding unit
 * data area. Yes starts the update, No continues with the disc, and repaint refreshes both labels.
 */
package unnamed;

import org.bluray.storage.StorageManager;

public final class StorageScreen extends Menu {

    private TextLabel totalLabel;
    private TextLabel freeLabel;

    public StorageScreen(DirtyRegionRenderer renderer,
                         BDLiveXlet xlet, ScreenCoordinates coords) {
        super(renderer, xlet, coords);
    }

    public final void layoutItems() {

        super.layoutItems();

        // Both labels start with the text "XXXXMB", which sets their first bounds until repaint
        // replaces it.
        totalLabel = new TextLabel(
                renderer, ThemeAssets.instance.textFont, "XXXXMB", coords.updateInfoRequiredSize.x, coords.updateInfoRequiredSize.y, 2);

        freeLabel = new TextLabel(
                renderer, ThemeAssets.instance.textFont, "XXXXMB", coords.updateInfoAvailableSize.x, coords.updateInfoAvailableSize.y, 2);

        addItem(new ImageSprite(
                renderer, ThemeAssets.instance.titleButton, coords.updateInfoTitle.x, coords.updateInfoTitle.y, 0));

        addItem(new ImageSprite(
                renderer, ThemeAssets.instance.updateInfoButton, coords.updateInfoCard.x, coords.updateInfoCard.y, 0));

        addItem(totalLabel);
        addItem(freeLabel);

        addButton(new MultiStateButton(
                renderer,
                new ImageRegion[]{ThemeAssets.instance.yesNormalButton, ThemeAssets.instance.yesSelectedButton, ThemeAssets.instance.yesActiveButton}, coords.updateInfoYes.x, coords.updateInfoYes.y, 3));

        addButton(new MultiStateButton(
                renderer,
                new ImageRegion[]{ThemeAssets.instance.noNormalButton, ThemeAssets.instance.noSelectedButton, ThemeAssets.instance.noActiveButton}, coords.updateInfoNo.x, coords.updateInfoNo.y, 3));
    }

    public final void onActivate() {

        BDLiveXlet.log("Update info " + selectedIndex);

        // Cases 0 and 1 follow the order in which the Yes and No buttons are added in layoutItems.
        switch (selectedIndex) {
            case 0:
                xlet.startUpdate();
                break;

            case 1:
                xlet.continueDisc();
                break;
        }
    }

    public final void repaint() {

        UpdateStatus updateStatus = xlet.getConfig();
        totalLabel.setText(SizeFormatter.format(updateStatus.getTotalSize()));
        // Free space is fetched from the storage manager on each repaint, so the label follows the
        // current state of the binding unit data area.
        freeLabel.setText(
                SizeFormatter.format(StorageManager.getInstance().getBindingunitDataAreaInfo().getFreeSpace()));
    }
}
