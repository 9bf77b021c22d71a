package unnamed;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

/**
 * A screen of widgets and buttons; the arrow keys move the selection between the buttons and
 * Enter activates the selected one.
 */
public abstract class Menu {
    protected DirtyRegionRenderer renderer;
    protected BDLiveXlet xlet;
    protected ScreenCoordinates coords;
    /**
     * An index into buttons, not into items.
     */
    protected int selectedIndex;
    private final ArrayList items = new ArrayList();
    private final ArrayList buttons = new ArrayList();
    private boolean shown;

    protected Menu(DirtyRegionRenderer renderer, BDLiveXlet xlet, ScreenCoordinates coords) {
        this.renderer = renderer;
        this.xlet = xlet;
        this.coords = coords;
    }

    /**
     * Creates the screen's items; runs once, on the first refresh.
     */
    public void layoutItems() {
        selectedIndex = 0;
    }

    public final void addItem(Widget widget) {
        items.add(widget);
    }

    public final void addButton(MultiStateButton button) {
        addItem(button);
        buttons.add(button);
    }

    /**
     * Shows the items, each through its own host, with the first button selected.
     */
    public final void refresh() {
        // Layout runs only while items is empty, so a screen that adds no items lays out again on
        // every refresh.
        if (items.isEmpty()) {
            layoutItems();
        }
        for (int i = 0; i < items.size(); i++) {
            Widget widget = (Widget) items.get(i);
            // Each widget goes to its own host. One still present stays where it is, because
            // insertByDepth skips it.
            widget.host.insertComponent(widget, widget.depth);
        }
        shown = true;
        select(0);
        repaint();
        renderer.render();
    }

    public final void hideItems() {
        shown = false;
        for (int i = 0; i < items.size(); i++) {
            // Removal always goes through the renderer, whichever host the item was inserted
            // through.
            renderer.removeComponent((Widget) items.get(i));
        }
        renderer.render();
    }

    /**
     * Brings the screen's labels up to date.
     */
    public void repaint() {
    }

    public final void onKey(int keyCode) {
        // With no buttons, every key is ignored.
        if (buttons.isEmpty()) {
            return;
        }
        switch (keyCode) {
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_UP:
                // Clamped, with no wrap: Left on the first button keeps it selected.
                select(Math.max(selectedIndex - 1, 0));
                renderer.render();
                break;
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_DOWN:
                select(Math.min(selectedIndex + 1, buttons.size() - 1));
                renderer.render();
                break;
            case KeyEvent.VK_ENTER:
                ((MultiStateButton) buttons.get(selectedIndex)).setState(MultiStateButton.ACTIVE);
                renderer.render();
                onActivate();
                // A screen still shown after its action, or shown again by it, goes back to
                // showing the selection.
                if (shown) {
                    select(selectedIndex);
                    renderer.render();
                }
                break;
        }
    }

    public abstract void onActivate();

    /**
     * Sets states only; callers render afterwards.
     */
    private void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < buttons.size(); i++) {
            ((MultiStateButton) buttons.get(i)).setState(
                    i == index ? MultiStateButton.SELECTED : MultiStateButton.NORMAL);
        }
    }
}
