package unnamed;

import java.awt.Graphics2D;

/**
 * Something drawn by a ComponentHost inside its bounds; a lower depth is drawn first.
 */
public abstract class Widget {
    protected ComponentHost host;
    protected int depth;
    /**
     * Bounds are half-open, as the renderer's strict overlap test treats them: min inclusive, max
     * exclusive.
     */
    protected int minX;
    protected int minY;
    protected int maxX;
    protected int maxY;

    protected Widget(ComponentHost host, int depth) {
        this.host = host;
        this.depth = depth;
    }

    protected abstract void paint(Graphics2D g);

    /**
     * Marks the widget's bounds to be redrawn by its host.
     */
    public final void repaintRegion() {
        // The host may narrow these bounds, as ClipGroup does.
        host.repaintRegion(minX, minY, maxX, maxY);
    }
}
