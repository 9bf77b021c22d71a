package unnamed;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

import javax.imageio.ImageIO;

import org.dvb.application.AppsDatabase;
import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;

import standin.DiscPlayer;
import standin.StudioService;

/**
 * Runs the Xlet in the player stand-in against the service stand-in, keeping what they print.
 */
final class Run {
    static final File BUDA = new File("target/buda-test");
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    static {
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                console.write(b);
                // Locked because player threads write while a test resets or reads.
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true));
    }

    /** Starts the service with its options, unless null, and the player with its options. */
    static void start(String player, String service) throws Exception {
        // Any service from the last run stops even when this run starts none.
        StudioService.stop();
        if (service != null) {
            StudioService.start(service.split(" "));
        }
        // Cleared after the service starts, so output() holds only what follows.
        synchronized (printed) {
            printed.reset();
        }
        DiscPlayer.start(("--buda " + BUDA + " --playlist-seconds 3 " + player).trim().split(" "));
    }

    /** The title or application start that ended the run. */
    static String end() throws InterruptedException {
        return DiscPlayer.await(20000);
    }

    static String output() {
        synchronized (printed) {
            return printed.toString();
        }
    }

    /** Releases what a run left behind: the player, the worker and the scene. */
    static void finish() {
        AppsDatabase.getAppsDatabase().newDatabase();
        DiscPlayer.destroy();
        Screen.release();
    }

    static void press(int... keys) {
        HScene scene = HSceneFactory.getInstance().getDefaultHScene();
        for (int i = 0; i < keys.length; i++) {
            KeyListener[] listeners = scene.getKeyListeners();
            for (int l = 0; l < listeners.length; l++) {
                // Only presses are sent, to every listener in order; listeners are fetched again
                // per key, so one added by a key hears the next.
                listeners[l].keyPressed(new KeyEvent(scene, KeyEvent.KEY_PRESSED, 0, 0, keys[i], KeyEvent.CHAR_UNDEFINED));
            }
        }
    }

    /** The colour of the back buffer at a place, or -1 when there is none. */
    static int pixel(Point at) {
        BufferedImage back = (BufferedImage) GraphicsContext.backImage;
        // A masked colour lies from 0 to 0xFFFFFF, so it never equals the -1 for no buffer.
        return back == null ? -1 : back.getRGB(at.x + 2, at.y + 2) & 0xFFFFFF;
    }

    /** Waits until the theme image is drawn at its place on the screen. */
    static void waitFor(String art, Point at) throws Exception {
        // The theme colour is the image's top-left pixel, alpha dropped to compare with pixel().
        int colour = ImageIO.read(new File("src/main/disc/BDMV/JAR/88888/eng/" + art + ".png")).getRGB(0, 0) & 0xFFFFFF;
        // Polls at most 200 × 50 ms, 10 seconds.
        for (int i = 0; i < 200 && pixel(at) != colour; i++) {
            Thread.sleep(50);
        }
        if (pixel(at) != colour) {
            throw new AssertionError(art + " not shown at " + at + "\n" + output());
        }
    }

    static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }

    static void delete(File file) {
        // A plain or missing file lists as null and is deleted at once.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }
}
