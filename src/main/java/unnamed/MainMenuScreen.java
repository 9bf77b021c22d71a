package unnamed;

public final class MainMenuScreen extends Menu {

    private TextLabel textLabel;

    public MainMenuScreen(DirtyRegionRenderer renderer,
                          BDLiveXlet updater, ScreenCoordinates coords) {
        super(renderer, updater, coords);
    }

    public final void layoutItems() {

        super.layoutItems();
        // The placeholder text only sizes the label until repaint sets the real value.
        textLabel = new TextLabel(
                renderer, ThemeAssets.instance.textFont, "XXXXMB", coords.storageSizePos.x, coords.storageSizePos.y, 2);
        addItem(new ImageSprite(renderer, ThemeAssets.instance.titleButton, coords.storageTitlePos.x, coords.storageTitlePos.y, 0));
        addItem(new ImageSprite(renderer, ThemeAssets.instance.storageNotPresentButton, coords.storageMessagePos.x, coords.storageMessagePos.y, 0));
        addItem(textLabel);

        addButton(new MultiStateButton(renderer,
                new ImageRegion[]{ThemeAssets.instance.continueNormalButton, ThemeAssets.instance.continueSelectedButton, ThemeAssets.instance.continueActiveButton},
                coords.storageContinuePos.x, coords.storageContinuePos.y, 3));

        addButton(new MultiStateButton(
                renderer, new ImageRegion[]{ThemeAssets.instance.tryNormalButton, ThemeAssets.instance.trySelectedButton, ThemeAssets.instance.tryActiveButton},
                coords.storageTryAgainPos.x, coords.storageTryAgainPos.y, 3));
    }

    /**
     * Index 0 is the continue button and index 1 the try-again button, matching the order in which
     * addButton was called below.
     */
    public final void onActivate() {

        switch (selectedIndex) {
            case 0:
                updater.skipUpdate();
                break;

            case 1:
                updater.recheckStorage();
                break;
        }
    }

    /**
     * The label shows the total size needed by the update, refreshed from the current status every
     * repaint.
     */
    public final void repaint() {

        UpdateStatus updateStatus = updater.getUpdateStatus();
        textLabel.setText(SizeFormatter.format(updateStatus.getTotalSize()));
    }
}
