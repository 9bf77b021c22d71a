/*
 * Loads the menu images from a per-language folder on the disc, wraps them in ImageRegion objects
 * for the screens, and builds the text font from one of them. loadImages uses the folder named by
 * BDLiveXlet.readPsr18() under the BDMV/JAR/88888 directory, or the eng folder if that one is
 * missing, points ImageCache at it and loads each file by name. An extra image can be fetched from
 * imageUrl. The public regions and textFont are created once and kept, while releaseImages passes
 * every loaded image to ImageCache.releaseImage.
 */
package unnamed;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.net.URL;

/**
 * Holds all the image assets loaded by this updater.
 */
public final class ThemeAssets {

    /**
     * The screens read their regions and font through this shared instance.
     */
    public static ThemeAssets instance;

    /**
     * Address of an extra image fetched in loadImages; when it is null that step is skipped and
     * remoteImageButton stays null.
     */
    private URL imageUrl;

    /**
     * Each image field is passed to ImageCache.loadImage with its file name in loadImages and to
     * ImageCache.releaseImage in releaseImages.
     */
    private Image continueActiveImage;
    private Image continueNormalImage;
    private Image continueSelectedImage;
    private Image tryActiveImage;
    private Image tryNormalImage;
    private Image trySelectedImage;
    private Image cancelActiveImage;
    private Image cancelNormalImage;
    private Image cancelSelectedImage;
    private Image outlineImage;
    private Image yesActiveImage;
    private Image yesNormalImage;
    private Image yesSelectedImage;
    private Image barImage;
    private Image noActiveImage;
    private Image noNormalImage;
    private Image noSelectedImage;
    private Image downloadTitleImage;
    private Image storageFullImage;
    private Image storageNotPresentImage;
    private Image titleImage;
    private Image tryAgainTitleImage;
    private Image updateInfoImage;
    private Image remoteImage;
    private Image liveStatusBarImage;

    /**
     * Regions the screens draw from; each button's Normal, Selected and Active variants go to
     * MultiStateButton together as one array in that order.
     */
    public ImageRegion tryActiveButton;
    public ImageRegion tryNormalButton;
    public ImageRegion trySelectedButton;
    public ImageRegion continueActiveButton;
    public ImageRegion continueNormalButton;
    public ImageRegion continueSelectedButton;
    public ImageRegion cancelActiveButton;
    public ImageRegion cancelNormalButton;
    public ImageRegion cancelSelectedButton;
    public ImageRegion outlineButton;
    public ImageRegion yesActiveButton;
    public ImageRegion yesNormalButton;
    public ImageRegion yesSelectedButton;
    public ImageRegion barButton;
    public ImageRegion noActiveButton;
    public ImageRegion noNormalButton;
    public ImageRegion noSelectedButton;
    public ImageRegion downloadTitleButton;
    public ImageRegion storageFullButton;
    public ImageRegion storageNotPresentButton;
    public ImageRegion titleButton;
    public ImageRegion tryAgainTitleButton;
    public ImageRegion updateInfoButton;
    public ImageRegion remoteImageButton;

    /**
     * Font for the labels, built from the strip in liveStatusBarImage the first time loadImages
     * runs.
     */
    public BitmapFont textFont;

    /**
     * Worked out once when the class loads, from the bluray.vfs.root system property.
     */
    private static final File baseDir =
            new File(System.getProperty("bluray.vfs.root") + File.separator +
                    "BDMV" + File.separator +
                    "JAR" + File.separator +
                    "88888");

    /**
     * Only stores the URL; no image is loaded until loadImages is called.
     */
    public ThemeAssets(URL imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void loadImages() {

        // Try to load the localized image, but fall back to the
        // English version if it doesn't exist.

        File localeDir = new File(baseDir, BDLiveXlet.readPsr18());
        // Any folder name that does not exist on the disc falls back to eng.
        if (!localeDir.exists()) {
            localeDir = new File(baseDir, "eng");
        }

        // Set before the loadImage calls, which pass only bare file names.
        ImageCache.baseDir = localeDir;

        // Each call gets the field's current value, null on the first run, and its result replaces
        // the field.
        barImage = ImageCache.loadImage(barImage, "bar.png");
        liveStatusBarImage = ImageCache.loadImage(liveStatusBarImage, "BDLive_LS_38pt.png");
        cancelActiveImage = ImageCache.loadImage(cancelActiveImage, "cancel_act.png");
        cancelNormalImage = ImageCache.loadImage(cancelNormalImage, "cancel_nor.png");
        cancelSelectedImage = ImageCache.loadImage(cancelSelectedImage, "cancel_sel.png");
        continueActiveImage = ImageCache.loadImage(continueActiveImage, "continue_act.png");
        continueNormalImage = ImageCache.loadImage(continueNormalImage, "continue_nor.png");
        continueSelectedImage = ImageCache.loadImage(continueSelectedImage, "continue_sel.png");
        downloadTitleImage = ImageCache.loadImage(downloadTitleImage, "download_title.png");
        noActiveImage = ImageCache.loadImage(noActiveImage, "no_act.png");
        noNormalImage = ImageCache.loadImage(noNormalImage, "no_nor.png");
        noSelectedImage = ImageCache.loadImage(noSelectedImage, "no_sel.png");
        outlineImage = ImageCache.loadImage(outlineImage, "outline.png");
        storageFullImage = ImageCache.loadImage(storageFullImage, "storage_full.png");
        storageNotPresentImage = ImageCache.loadImage(storageNotPresentImage, "storage_not_pres.png");
        titleImage = ImageCache.loadImage(titleImage, "title01.png");
        tryActiveImage = ImageCache.loadImage(tryActiveImage, "try_act.png");
        tryAgainTitleImage = ImageCache.loadImage(tryAgainTitleImage, "try_again_title.png");
        tryNormalImage = ImageCache.loadImage(tryNormalImage, "try_nor.png");
        trySelectedImage = ImageCache.loadImage(trySelectedImage, "try_sel.png");
        updateInfoImage = ImageCache.loadImage(updateInfoImage, "update_info.png");
        yesActiveImage = ImageCache.loadImage(yesActiveImage, "yes_act.png");
        yesNormalImage = ImageCache.loadImage(yesNormalImage, "yes_nor.png");
        yesSelectedImage = ImageCache.loadImage(yesSelectedImage, "yes_sel.png");

        if (imageUrl != null) {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            // Toolkit.createImage returns an image that loads asynchronously; it goes through
            // ImageCache.loadTracked before it is stored.
            remoteImage = ImageCache.loadTracked(toolkit.createImage(imageUrl));
        }

        // Each region is made only while it is still null, so a second loadImages call keeps the
        // regions from the first call even though the image fields are loaded again.
        if (tryActiveButton == null) {
            tryActiveButton = new ImageRegion(tryActiveImage);
        }

        if (tryNormalButton == null) {
            tryNormalButton = new ImageRegion(tryNormalImage);
        }

        if (trySelectedButton == null) {
            trySelectedButton = new ImageRegion(trySelectedImage);
        }

        if (continueActiveButton == null) {
            continueActiveButton = new ImageRegion(continueActiveImage);
        }

        if (continueNormalButton == null) {
            continueNormalButton = new ImageRegion(continueNormalImage);
        }

        if (continueSelectedButton == null) {
            continueSelectedButton = new ImageRegion(continueSelectedImage);
        }

        if (cancelActiveButton == null) {
            cancelActiveButton = new ImageRegion(cancelActiveImage);
        }

        if (cancelNormalButton == null) {
            cancelNormalButton = new ImageRegion(cancelNormalImage);
        }

        if (cancelSelectedButton == null) {
            cancelSelectedButton = new ImageRegion(cancelSelectedImage);
        }

        if (outlineButton == null) {
            outlineButton = new ImageRegion(outlineImage);
        }

        if (yesActiveButton == null) {
            yesActiveButton = new ImageRegion(yesActiveImage);
        }

        if (yesNormalButton == null) {
            yesNormalButton = new ImageRegion(yesNormalImage);
        }

        if (yesSelectedButton == null) {
            yesSelectedButton = new ImageRegion(yesSelectedImage);
        }

        if (barButton == null) {
            barButton = new ImageRegion(barImage);
        }

        if (noActiveButton == null) {
            noActiveButton = new ImageRegion(noActiveImage);
        }

        if (noNormalButton == null) {
            noNormalButton = new ImageRegion(noNormalImage);
        }

        if (noSelectedButton == null) {
            noSelectedButton = new ImageRegion(noSelectedImage);
        }

        if (downloadTitleButton == null) {
            downloadTitleButton = new ImageRegion(downloadTitleImage);
        }

        if (storageFullButton == null) {
            storageFullButton = new ImageRegion(storageFullImage);
        }

        if (storageNotPresentButton == null) {
            storageNotPresentButton = new ImageRegion(storageNotPresentImage);
        }

        if (titleButton == null) {
            titleButton = new ImageRegion(titleImage);
        }

        if (tryAgainTitleButton == null) {
            tryAgainTitleButton = new ImageRegion(tryAgainTitleImage);
        }

        if (updateInfoButton == null) {
            updateInfoButton = new ImageRegion(updateInfoImage);
        }

        if (remoteImageButton == null && remoteImage != null) {
            remoteImageButton = new ImageRegion(remoteImage);
        }

        // The font is built last, after liveStatusBarImage has been loaded.
        initFont();
    }

    /**
     * The regions and textFont are not cleared here.
     */
    public final void releaseImages() {
        ImageCache.releaseImage(liveStatusBarImage);
        ImageCache.releaseImage(tryActiveImage);
        ImageCache.releaseImage(tryNormalImage);
        ImageCache.releaseImage(trySelectedImage);
        ImageCache.releaseImage(continueActiveImage);
        ImageCache.releaseImage(continueNormalImage);
        ImageCache.releaseImage(continueSelectedImage);
        ImageCache.releaseImage(cancelActiveImage);
        ImageCache.releaseImage(cancelNormalImage);
        ImageCache.releaseImage(cancelSelectedImage);
        ImageCache.releaseImage(outlineImage);
        ImageCache.releaseImage(yesActiveImage);
        ImageCache.releaseImage(yesNormalImage);
        ImageCache.releaseImage(yesSelectedImage);
        ImageCache.releaseImage(barImage);
        ImageCache.releaseImage(noActiveImage);
        ImageCache.releaseImage(noNormalImage);
        ImageCache.releaseImage(noSelectedImage);
        ImageCache.releaseImage(downloadTitleImage);
        ImageCache.releaseImage(storageFullImage);
        ImageCache.releaseImage(storageNotPresentImage);
        ImageCache.releaseImage(titleImage);
        ImageCache.releaseImage(tryAgainTitleImage);
        ImageCache.releaseImage(updateInfoImage);
        ImageCache.releaseImage(remoteImage);
    }

    ////////////////////////////////////////////////////////////////////////
    // Internals
    ////////////////////////////////////////////////////////////////////////

    private void initFont() {

        // Returns at once if a font already exists, so the font is built only once.
        if (textFont != null) {
            return;
        }

        // Widths of the 80 glyphs in strip order. Entry i belongs to character i of glyphString,
        // so the array and the string must change together.
        int[] glyphWidths = {
                38, 32, 36, 34, 33, 31, 37, 33, 15,
                28, 34, 29, 37, 34, 38, 33, 38, 35,
                34, 33, 34, 37, 48, 36, 36,
                33, 32, 30, 29, 29, 30, 23,
                29, 28, 16, 19, 28, 16,
                38, 28, 30, 29, 30, 22, 29, 21,
                28, 31, 39, 31, 31, 29, 28, 30,
                30, 32, 30, 30, 30, 30, 30, 31,
                15, 16,
                16, 17,
                20, 28, 28, 29,
                18, 18, 29, 22, 22, 25,
                14,
                20, 16, 22,
        };

        String glyphString =
                "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890.,:;-_=+()&\\/#’“!?";

        // For example, A is 38 pixels wide but advances only 30, so the next glyph overlaps its
        // last 8 pixel columns; strip offsets still use the full widths, with A at 0 and B at 38.
        int[] kerning = new int[glyphWidths.length];
        for (int i = 0; i < kerning.length; i++) {

            // Each glyph advances 8 pixels less than its width.

            kerning[i] = glyphWidths[i] - 8;
        }

        textFont = new BitmapFont(new ImageRegion(liveStatusBarImage),
                glyphWidths, 10, glyphString, kerning);
    }
}
