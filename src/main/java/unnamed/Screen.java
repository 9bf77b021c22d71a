/*
 * Wraps the default HAVi scene as one static drawing surface. init sets up the scene, the key
 * dispatcher and the image tracker. show makes the scene visible and takes its Graphics2D, which
 * every drawing helper then paints on directly, so init and then show must run before any drawing.
 * release removes the dispatcher and disposes the scene, after which listener changes have no
 * effect.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.KeyListener;

import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;

public final class Screen {
    private static HScene scene;
    private static Graphics2D graphics;
    private static KeyDispatcher keyHandler;
    /**
     * Zero alpha makes the scene's background fully transparent.
     */
    private static final Color clearColor = new Color(0, 0, 0, 0);

    public static void init() {
        HScene defaultScene = HSceneFactory.getInstance().getDefaultHScene();
        ((java.awt.Component) defaultScene).setBackground(clearColor);
        scene = defaultScene;
        // Listeners are registered later through addKeyListener, which does nothing until this
        // dispatcher exists.
        keyHandler = new KeyDispatcher();
        ((java.awt.Component) scene).addKeyListener(keyHandler);
        // ImageCache gets a tracker bound to this scene, and its image list is reset on every
        // init.
        ImageCache.tracker = new MediaTracker(scene);
        ImageCache.images = null;
    }

    public static void release() {
        if (scene == null) {
            return;
        }
        ((java.awt.Component) scene).removeKeyListener(keyHandler);
        // With the dispatcher gone, later addKeyListener and removeKeyListener calls do nothing.
        keyHandler = null;
        scene.setVisible(false);
        scene.dispose();
        scene = null;
    }

    public static void show() {
        scene.setVisible(true);
        ((java.awt.Component) scene).requestFocus();
        graphics = (Graphics2D) ((java.awt.Component) scene).getGraphics();
        // Src compositing makes drawn pixels, alpha included, replace what is already there
        // instead of blending with it.
        graphics.setComposite(AlphaComposite.Src);
    }

    public static void addKeyListener(KeyListener listener) {
        if (keyHandler != null) {
            // Listener list changes hold PlaybackController.lock, the lock also held while
            // playback events are handled.
            synchronized (PlaybackController.lock) {
                keyHandler.listeners.add(listener);
            }
        }
    }

    public static void removeKeyListener(KeyListener listener) {
        if (keyHandler != null) {
            synchronized (PlaybackController.lock) {
                keyHandler.listeners.remove(listener);
            }
        }
    }

    public static Image createBuffer(int width, int height) {
        Image image = ((java.awt.Component) scene).createImage(width, height);
        System.out.println("Creating buffer: " + width + " x " + height);
        // Each buffer is recorded in ImageCache so that releaseImage can record its release.
        ImageCache.recordAllocation(image);
        return image;
    }

    public static void releaseImage(Image image) {
        if (image != null) {
            ImageCache.recordRelease(image);
            image.flush();
        }
    }

    public static void setFont(Font font) {
        graphics.setFont(font);
    }

    public static void drawText(String text, int x, int y) {
        graphics.drawString(text, x, y);
    }

    public static void drawImage(Image image, int x1, int y1, int x2, int y2, int sx1, int sy1, int sx2, int sy2) {
        graphics.drawImage(image, x1, y1, x2, y2, sx1, sy1, sx2, sy2, null);
    }

    public static void setColor(Color color) {
        graphics.setColor(color);
    }

    public static void clearRect(int x, int y, int width, int height) {
        // Clear compositing with fillRect makes the rectangle fully transparent. The previous
        // composite is restored so that later drawing keeps Src.
        java.awt.Composite oldComposite = graphics.getComposite();
        graphics.setComposite(AlphaComposite.Clear);
        graphics.fillRect(x, y, width, height);
        graphics.setComposite(oldComposite);
    }

    public static void sync() {
        Toolkit.getDefaultToolkit().sync();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
