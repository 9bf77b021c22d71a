/*
 * Builds a menu with a title, a card image, a label showing the total update size, and Continue
 * and Try again buttons. When a button is activated it runs the matching BDLiveXlet action.
 * repaint refreshes the label from the xlet's update status.
 */
package unnamed;

public final class MainMenuScreen extends Menu {

    private TextLabel textLabel;

    public MainMenuScreen(DirtyRegionRenderer renderer,
                          BDLiveXlet xlet, ScreenCoordinates coords) {
        super(renderer, xlet, coords);
    }

    public final void layoutItems() {

        super.layoutItems();
        // The label's first bounds come from measuring "XXXXMB", until repaint sets the formatted
        // size.
        textLabel = new TextLabel(
                renderer, ThemeAssets.instance.textFont, "XXXXMB", coords.storageNotPresentRequiredSize.x, coords.storageNotPresentRequiredSize.y, 2);
        addItem(new ImageSprite(renderer, ThemeAssets.instance.titleButton, coords.storageNotPresentTitle.x, coords.storageNotPresentTitle.y, 0));
        addItem(new ImageSprite(renderer, ThemeAssets.instance.storageNotPresentButton, coords.storageNotPresentCard.x, coords.storageNotPresentCard.y, 0));
        addItem(textLabel);

        addButton(new MultiStateButton(renderer,
                new ImageRegion[]{ThemeAssets.instance.continueNormalButton, ThemeAssets.instance.continueSelectedButton, ThemeAssets.instance.continueActiveButton},
                coords.storageNotPresentContinue.x, coords.storageNotPresentContinue.y, 3));

        addButton(new MultiStateButton(
                renderer, new ImageRegion[]{ThemeAssets.instance.tryNormalButton, ThemeAssets.instance.trySelectedButton, ThemeAssets.instance.tryActiveButton},
                coords.storageNotPresentTryAgain.x, coords.storageNotPresentTryAgain.y, 3));
    }

    public final void onActivate() {

        // Indices 0 and 1 follow the order in which layoutItems adds the Continue and Try again
        // buttons, so reordering those calls swaps the actions.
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

        UpdateStatus updateStatus = xlet.getConfig();
        // The size is shown in whole units: 5,000,000 bytes divide by 1,048,576 to 4, shown as "4
        // MB".
        textLabel.setText(SizeFormatter.format(updateStatus.getTotalSize()));
    }
}
