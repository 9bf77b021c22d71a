/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package org.bluray.storage;

import java.io.File;

/** A storage area of the player: its capacity, and what is free of it after the files it holds. */
public class DataAreaInfo {
    private final File root;
    private final long capacity;

    DataAreaInfo(String rootPath, long capacity) {
        root = rootPath == null ? null : new File(rootPath);
        this.capacity = root == null ? 0 : capacity;
    }

    public long getTotalSpace() {
        return capacity;
    }

    public long getFreeSpace() {
        return Math.max(0, capacity - used(root));
    }

    private static long used(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long total = 0;
        for (int i = 0; i < children.length; i++) {
            total += used(children[i]);
        }
        return total;
    }
}
