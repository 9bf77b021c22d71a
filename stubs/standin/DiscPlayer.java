/* Stand-in for the Blu-ray player (see README): it sets up the device as system properties (the disc
 * folder, profile, local storage with its capacity, disc and organization ids, player status
 * registers), opens a 1920x1080 window as the video output, registers its playlist player with JMF
 * and runs the Xlet. A title or application start is printed and ends the run. */
package standin;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.media.PackageManager;
import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import org.dvb.application.AppsDatabase;
import org.havi.ui.HSceneFactory;

import com.lormevio.fox.BDLiveReadyXlet;

public final class DiscPlayer {
    /** Option names with their defaults; a value is given as --name value. */
    private static final String[][] OPTIONS = {
        {"disc", "src/main/disc"},            // bluray.vfs.root
        {"profile2", "YES"},                  // bluray.profile.2
        {"storage-level", "5"},               // bluray.localstorage.level; 0 is no local storage
        {"buda", "target/buda"},              // bluray.bindingunit.root
        {"buda-capacity", "67108864"},        // bytes, less what the BUDA folder holds is free
        {"ada", "target/ada"},                // dvb.persistent.root
        {"ada-capacity", "1048576"},
        {"arg", "1"},                         // the Xlet argument: a title number or 0x app id
        {"org-id", "7fff0001"},
        {"disc-id", "0123456789ABCDEF0123456789ABCDEF"},
        {"volume-id", "00112233445566778899aabbccddeeff"},
        {"apps", "0x4001"},                   // the disc's application ids
        {"language", "eng"},                  // PSR 16, 17 and 18
        {"country", "us"},                    // PSR 19
        {"region", "1"},                      // PSR 20
        {"playlist-seconds", "5"},            // how long a playlist plays
        {"new-apps-db", "0"},                 // seconds until a new apps database; 0 is never
        {"trust", "target/studio.jks"},       // the studio service's certificate
    };
    private static String result;
    private static Xlet xlet;

    public static void main(String[] args) throws InterruptedException {
        start(args);
        String what = await(0);
        destroy();
        HSceneFactory.screen.dispose();
        System.out.println("Player: run ended by " + what);
        System.exit(0);
    }

    public static void start(String[] args) {
        String[] values = options(OPTIONS, args);
        System.setProperty("bluray.vfs.root", values[0]);
        System.setProperty("bluray.profile.2", values[1]);
        System.setProperty("bluray.localstorage.level", values[2]);
        System.setProperty("bluray.bindingunit.root", values[3]);
        System.setProperty("player.buda.capacity", values[4]);
        System.setProperty("dvb.persistent.root", values[5]);
        System.setProperty("player.ada.capacity", values[6]);
        final String[] xletArgs = {values[7]};
        final String orgId = values[8];
        System.setProperty("dvb.org.id", orgId);
        System.setProperty("player.disc.id", values[9]);
        System.setProperty("player.volume.id", values[10]);
        System.setProperty("player.apps", values[11]);
        for (int psr = 16; psr <= 18; psr++) {
            System.setProperty("player.psr." + psr, String.valueOf(packChars(values[12])));
        }
        System.setProperty("player.psr.19", String.valueOf(packChars(values[13])));
        System.setProperty("player.psr.20", values[14]);
        System.setProperty("player.playlist.seconds", values[15]);
        System.setProperty("javax.net.ssl.trustStore", values[17]);
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");

        Vector prefixes = PackageManager.getProtocolPrefixList();
        if (!prefixes.contains("standin")) {
            prefixes.addElement("standin");
            PackageManager.setProtocolPrefixList(prefixes);
            prefixes = PackageManager.getContentPrefixList();
            prefixes.addElement("standin");
            PackageManager.setContentPrefixList(prefixes);
        }

        synchronized (DiscPlayer.class) {
            result = null;
        }
        if (HSceneFactory.screen == null) {
            Frame screen = new Frame("Blu-ray player");
            screen.setUndecorated(true);
            screen.setLayout(null);
            screen.setBackground(Color.black);
            screen.setBounds(0, 0, 1920, 1080);
            screen.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent event) {
                    started("window closed");
                }
            });
            screen.setVisible(true);
            HSceneFactory.screen = screen;
        }

        xlet = new BDLiveReadyXlet();
        xlet.initXlet(new XletContext() {
            public Object getXletProperty(String key) {
                if (key.equals("javax.tv.xlet.args")) {
                    return xletArgs;
                }
                return key.equals("dvb.org.id") ? orgId : null;
            }
        });
        xlet.startXlet();

        int newDatabase = Integer.parseInt(values[16]);
        if (newDatabase > 0) {
            new Timer(true).schedule(new TimerTask() {
                public void run() {
                    System.out.println("Player: new apps database");
                    AppsDatabase.getAppsDatabase().newDatabase();
                }
            }, newDatabase * 1000L);
        }
    }

    /** The value of each option in args (the last one given wins), or its default. */
    static String[] options(String[][] options, String[] args) {
        String[] values = new String[options.length];
        for (int i = 0; i < options.length; i++) {
            values[i] = options[i][1];
            for (int a = 0; a + 1 < args.length; a++) {
                if (args[a].equals("--" + options[i][0])) {
                    values[i] = args[a + 1];
                }
            }
        }
        return values;
    }

    /** A three or two letter code as a register value, one character a byte. */
    private static int packChars(String code) {
        int value = 0;
        for (int i = 0; i < code.length(); i++) {
            value = (value << 8) | (code.charAt(i) & 0xFF);
        }
        return value;
    }

    /** A title or application start: printed, and the run ends. */
    public static synchronized void started(String what) {
        System.out.println("Player: " + what);
        if (result == null) {
            result = what;
        }
        DiscPlayer.class.notifyAll();
    }

    /** Waits for the start that ends the run, at most millis (0 is no limit); null if none came. */
    public static synchronized String await(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (result == null && (millis == 0 || System.currentTimeMillis() < end)) {
            DiscPlayer.class.wait(millis == 0 ? 0 : Math.max(1, end - System.currentTimeMillis()));
        }
        return result;
    }

    /** Pauses the Xlet and resumes it, as the player's application manager may. */
    public static void pauseAndResume() {
        xlet.pauseXlet();
        xlet.startXlet();
    }

    /** Stops the Xlet, as the player does when the disc's title changes. */
    public static void destroy() {
        xlet.destroyXlet(true);
    }
}
