package unnamed;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.ArrayList;

/**
 * Draws its children clipped to a width that can grow up to the width it was made with.
 */
public final class ClipGroup extends Widget implements ComponentHost {
    private final ArrayList children = new ArrayList();
    /**
     * The widest the clip may grow; setWidth never lets it pass this.
     */
    private final int fullWidth;

    public ClipGroup(ComponentHost host, int x, int y, int width, int height, int depth) {
        super(host, depth);
        fullWidth = width;
        minX = x;
        minY = y;
        maxX = x + width;
        maxY = y + height;
    }

    public final void setWidth(int width) {
        // The old bounds are repainted so a narrower clip clears what it no longer shows.
        repaintRegion();
        // The width is clamped to 0..fullWidth. Made with width 200, setWidth(250) gives 200 and
        // setWidth(-5) gives 0.
        maxX = minX + Math.max(0, Math.min(width, fullWidth));
        repaintRegion();
    }

    protected final void paint(Graphics2D g) {
        Shape clip = g.getClip();
        // clipRect intersects with the clip the host set, so children stay inside both the dirty
        // region and this group.
        g.clipRect(minX, minY, maxX - minX, maxY - minY);
        for (int i = 0; i < children.size(); i++) {
            ((Widget) children.get(i)).paint(g);
        }
        g.setClip(clip);
    }

    public final void insertComponent(Widget widget, int depth) {
        DirtyRegionRenderer.insertByDepth(children, widget, depth);
        widget.repaintRegion();
    }

    public final void addComponent(Widget widget) {
        insertComponent(widget, widget.depth);
    }

    public final void repaintRegion(int left, int top, int right, int bottom) {
        // Only the horizontal edges are clipped; the vertical extent is passed on as given.
        host.repaintRegion(Math.max(left, minX), top, Math.min(right, maxX), bottom);
    }
}
