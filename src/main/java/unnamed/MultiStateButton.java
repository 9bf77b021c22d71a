/*
 * The states array is indexed by NORMAL, SELECTED and ACTIVE, so it needs at least three regions,
 * and the button starts in NORMAL.
 */
package unnamed;

/**
 * A button drawn with one image a state.
 */
public final class MultiStateButton extends ImageSprite {
    public static final int NORMAL = 0;
    public static final int SELECTED = 1;
    public static final int ACTIVE = 2;

    private ImageRegion[] states;

    public MultiStateButton(ComponentHost host, ImageRegion[] states, int x, int y, int depth) {
        super(host, states[NORMAL], x, y, depth);
        this.states = states;
    }

    public final void setState(int state) {
        // References are compared, so setting the current state again repaints nothing.
        if (region != states[state]) {
            region = states[state];
            repaintRegion();
        }
    }
}
