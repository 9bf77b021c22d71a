/*
 * Keeps the drawing target and its size in static fields shared across the program, and clears the
 * back buffer to transparent pixels.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;

/**
 * Holds the Graphics2D context and backbuffer image.
 */
public final class GraphicsContext {

    public static Graphics2D graphics;
    public static Image backImage;

    public static int width;
    public static int height;

    public static int offsetX;
    public static int offsetY;

    /**
     * Clears the whole back buffer to transparent.
     */
    public static void init() {
        // Under the Src composite the fill replaces pixels with zero alpha, whereas a fully
        // transparent fill under normal blending would leave them unchanged.
        resetComposite();
        graphics.setColor(new java.awt.Color(0, 0, 0, 0));
        graphics.fillRect(0, 0, width, height);
    }

    public static void resetComposite() {
        GraphicsContext.graphics.setComposite(AlphaComposite.Src);
    }

    public static void translateOrigin(int dx, int dy) {
        graphics.translate(dx, dy);
    }

}
