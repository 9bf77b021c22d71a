/*
 * Mutable rectangle stored as its four edges; toString prints left, top, width and height.
 */
package unnamed;

final class Bounds {
    int left;
    int top;
    int right;
    int bottom;

    Bounds(int l, int t, int r, int b) {
        left = l;
        top = t;
        right = r;
        bottom = b;
    }

    /**
     * Width and height are derived from the edges, e.g. edges 10, 20, 50, 80 print as "10 20 40
     * 60".
     */
    public final String toString() {
        return left + " " + top + " " + (right - left) + " " + (bottom - top);
    }
}
