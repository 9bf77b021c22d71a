/*
 * The bounds take the region's size once, at construction. paint scales the region's source
 * rectangle into those bounds, so a later region of another size is stretched to fit.
 */
package unnamed;

import java.awt.Graphics2D;

/**
 * An image region drawn at a fixed position.
 */
public class ImageSprite extends Widget {
    protected ImageRegion region;

    public ImageSprite(ComponentHost host, ImageRegion region, int x, int y, int depth) {
        super(host, depth);
        this.region = region;
        minX = x;
        minY = y;
        maxX = x + region.width;
        maxY = y + region.height;
    }

    protected void paint(Graphics2D g) {
        g.drawImage(region.image, minX, minY, maxX, maxY, region.srcX, region.srcY,
                region.srcX + region.width, region.srcY + region.height, null);
    }
}
