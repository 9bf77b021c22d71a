/*
 * Widgets sit in a list ordered by depth and changed rectangles gather in a fixed pool; render
 * wipes each rectangle, paints the widgets overlapping it in list order so lower depths end up
 * underneath, copies it from the back image to the screen, then empties the pool. Inserting or
 * removing a widget marks its bounds, so the change shows on the next render.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * Redraws only the regions marked dirty: the widgets under them are drawn by depth into the back
 * buffer, and those regions are then copied to the screen.
 */
public final class DirtyRegionRenderer implements ComponentHost {
    private static final Color clearColor = new Color(0, 0, 0, 0);
    private final ArrayList widgets = new ArrayList();
    private final RectPool dirty = new RectPool();

    /**
     * A widget already in the list keeps its place and depth, but it is still marked for repaint.
     */
    public final synchronized void insertComponent(Widget widget, int depth) {
        insertByDepth(widgets, widget, depth);
        widget.repaintRegion();
    }

    public final void addComponent(Widget widget) {
        insertComponent(widget, widget.depth);
    }

    public final synchronized void removeComponent(Widget widget) {
        if (widgets.remove(widget)) {
            widget.repaintRegion();
        }
    }

    public final synchronized void repaintRegion(int left, int top, int right, int bottom) {
        // Empty rectangles, such as one whose right edge equals its left edge, are not stored.
        if (right <= left || bottom <= top) {
            return;
        }
        Bounds bounds;
        if (dirty.count < dirty.items.length) {
            bounds = dirty.items[dirty.count++];
        } else {
            // A full pool grows its last region to cover the new one.
            bounds = dirty.items[dirty.count - 1];
            // Example: a last region of 0,0,10,10 merged with 20,20,30,30 becomes 0,0,30,30, which
            // also covers the area between them.
            left = Math.min(left, bounds.left);
            top = Math.min(top, bounds.top);
            right = Math.max(right, bounds.right);
            bottom = Math.max(bottom, bounds.bottom);
        }
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
    }

    public final synchronized void render() {
        Graphics2D g = GraphicsContext.graphics;
        if (g == null) {
            // Pending regions are dropped so they do not pile up while there is nothing to draw
            // into.
            dirty.count = 0;
            return;
        }
        for (int i = 0; i < dirty.count; i++) {
            Bounds bounds = dirty.get(i);
            int width = bounds.right - bounds.left;
            int height = bounds.bottom - bounds.top;
            g.setClip(bounds.left, bounds.top, width, height);
            GraphicsContext.resetComposite();
            g.setColor(clearColor);
            g.fillRect(bounds.left, bounds.top, width, height);
            g.setComposite(AlphaComposite.SrcOver);
            for (int w = 0; w < widgets.size(); w++) {
                Widget widget = (Widget) widgets.get(w);
                // Bounds are half-open, so a widget whose minX equals the region's right edge is
                // skipped.
                if (widget.minX < bounds.right && widget.maxX > bounds.left
                        && widget.minY < bounds.bottom && widget.maxY > bounds.top) {
                    widget.paint(g);
                }
            }
            Screen.drawImage(GraphicsContext.backImage, bounds.left, bounds.top, bounds.right, bounds.bottom,
                    bounds.left, bounds.top, bounds.right, bounds.bottom);
        }
        g.setClip(null);
        dirty.count = 0;
        Screen.sync();
    }

    /**
     * Keeps the list ordered by depth; a widget already in it stays where it is.
     */
    static void insertByDepth(ArrayList list, Widget widget, int depth) {
        if (list.contains(widget)) {
            return;
        }
        widget.depth = depth;
        int index = list.size();
        // The scan runs back from the end, so a new widget goes after every widget of equal depth:
        // depths 0,1,3 plus a new 1 give 0,1,new 1,3.
        while (index > 0 && ((Widget) list.get(index - 1)).depth > depth) {
            index--;
        }
        list.add(index, widget);
    }
}
