/*
 * Fixed pool of 20 preallocated Bounds; get returns only the first count entries and rejects any
 * other index, so nothing can be read while count is 0.
 */
package unnamed;

final class RectPool {
    int count;
    Bounds[] items;

    RectPool() {
        count = 0;
        items = new Bounds[20];
        for (int i = 0; i < items.length; i++) {
            items[i] = new Bounds(0, 0, 0, 0);
        }
    }

    public final Bounds get(int i) {
        if (i < 0 || i >= count) {
            throw new IndexOutOfBoundsException();
        }
        return items[i];
    }
}
