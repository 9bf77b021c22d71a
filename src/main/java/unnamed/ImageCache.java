package unnamed;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.File;
import java.util.Vector;

/**
 * Loads the theme images from the language directory, waiting until each is fully loaded, and
 * keeps count of the images allocated and not yet released.
 */
public final class ImageCache {
    /**
     * Must be set before loadTracked. It is also the lock for every load.
     */
    public static MediaTracker tracker;
    public static Vector images;
    public static File baseDir;

    /**
     * An image already loaded is handed back as it is.
     */
    public static Image loadImage(Image image, String name) {
        if (image != null) {
            return image;
        }
        return loadTracked(Toolkit.getDefaultToolkit().createImage(new File(baseDir, name).getPath()));
    }

    public static Image loadTracked(Image image) {
        // Every image uses ID 0, so loads are serialized; otherwise one wait would also cover
        // another thread's images.
        synchronized (tracker) {
            tracker.addImage(image, 0);
            try {
                tracker.waitForID(0);
            } catch (InterruptedException e) {
                // The flag is restored, and the image may be returned before it is fully loaded.
                Thread.currentThread().interrupt();
            }
            // Removed so a later wait on ID 0 does not include it.
            tracker.removeImage(image, 0);
        }
        recordAllocation(image);
        return image;
    }

    public static void releaseImage(Image image) {
        Screen.releaseImage(image);
    }

    public static void recordAllocation(Image image) {
        // Created on the first allocation.
        if (images == null) {
            images = new Vector();
        }
        images.addElement(image);
    }

    public static void recordRelease(Image image) {
        if (images != null) {
            images.removeElement(image);
        }
    }
}
