package unnamed;

final class RectPool {
    int count;
    Bounds[] items;

    RectPool() {
        count = 0;
        // Twenty preallocated entries. count starts at 0, so get throws until count is raised.
        items = new Bounds[20];
        int length = items.length;
        for (int i = 0; i < length; i++) {
            Bounds[] boundsArr = items;
            Bounds[] boundsArr2 = boundsArr;
            int i2 = i;
            Bounds bounds = new Bounds(0, 0, 0, 0);
            boundsArr2[i2] = bounds;
        }
    }

    public final Bounds get(int i) {
        if (i < 0 || i >= count) {
            throw new IndexOutOfBoundsException();
        }
        return items[i];
    }
}
