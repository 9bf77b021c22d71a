package unnamed;

import java.awt.Image;

/**
 * A rectangle of a loaded image; the whole image unless narrowed.
 */
public final class ImageRegion {
    public Image image;
    /**
     * Both default to 0, so an unnarrowed region starts at the image's top-left corner.
     */
    public int srcX;
    public int srcY;
    public int width;
    public int height;

    /**
     * The image must be fully loaded, or its size reads as -1.
     */
    public ImageRegion(Image image) {
        this.image = image;
        width = image.getWidth(null);
        height = image.getHeight(null);
    }
}
