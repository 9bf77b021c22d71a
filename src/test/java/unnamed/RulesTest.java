/*
 * These tests check parsing, settings, sizes, text, drawing and the request directly, without
 * starting the Xlet. The one-time setup points the VFS root at an emptied target folder and sets
 * the disc id and PSR 18 properties. Tests that need boot or coordinate files write them into that
 * folder first.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;

import javax.tv.xlet.XletContext;

import org.havi.ui.HSceneFactory;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The rules the jobs rest on: parsing, settings, sizes, text, drawing and the request.
 */
public class RulesTest {
    private static final File DISC = new File("target/rules-disc");
    /**
     * This answers every property key with the same id, which serves as the organisation id.
     */
    private static final XletContext CONTEXT = key -> "7fff0001";

    @BeforeClass
    public static void disc() throws Exception {
        // The folder is emptied first so the defaults test starts with no boot.properties.
        Run.delete(DISC);
        System.setProperty("bluray.vfs.root", DISC.getPath());
        System.setProperty("player.disc.id", "ABC");
        // Three characters are packed high byte first, with shifts of 16, 8 and 0, the order in
        // which RegisterStrings.intToString reads them back.
        System.setProperty("player.psr.18", String.valueOf(('f' << 16) | ('r' << 8) | 'a'));
    }

    @Test
    public void answerIsParsedIntoTheUpdateStatus() {
        UpdateStatus status = new UpdateStatus(CONTEXT);
        XmlParser.parse("<?xml version=\"1.0\"?>\n<update targetTitle=\"7\" minimumRequiredSizeInBytes=\"1000\">\n"
                + "<statusCode id=\"100\"/>\n<cards playlistId=\"x\">\n<updateInfoCard value=\"FALSE\"/>\n"
                + "<downloadCard value=\"true\"/>\n</cards>\n"
                + "<resourceFile uri=\"https://h/a\" fileSizeInBytes=\"10\" localStorage=\"a\"/>\n"
                + "<bumf>\n<bumfFile uri=\"https://h/m\" fileSizeInBytes=\"20\" localStorage=\"m.bumf\"/>\n</bumf>\n"
                + "<busf>\n<busfFile uri=\"https://h/s\" fileSizeInBytes=\"30\" localStorage=\"s.busf\"/>\n</busf>\n"
                + "<descriptionImage imageUri=\"no-url\" xCoordinates=\"5\"/>\n</update>\n", status);
        assertEquals(100, status.statusCode);
        assertEquals(7, status.targetTitle);
        // 88888 is expected even though the answer's playlistId is x.
        assertEquals(88888, status.playlistId);
        // FALSE reads as false, and the storage card is on even though the answer never names it.
        assertFalse(status.updateInfoCard);
        assertTrue(status.downloadCard && status.storageCard);
        // 1060 is the three file sizes 10, 20 and 30 plus the minimum required 1000.
        assertEquals(1060, status.getTotalSize());
        // An imageUri of no-url leaves the field null.
        assertNull(status.imageUri);
        assertEquals(5, status.xCoordinates);
        // The organisation id comes from CONTEXT and the disc id from player.disc.id.
        assertEquals("7fff0001/ABC", status.orgId + "/" + status.discId);
        // These are the expected primary and secondary flags in answer order: the resource file,
        // the bumf file, then the busf file.
        boolean[][] flags = {{false, false}, {true, false}, {false, true}};
        for (int i = 0; i < 3; i++) {
            ResourceEntry entry = (ResourceEntry) status.resourceFiles.get(i);
            assertEquals(flags[i][0] + "," + flags[i][1], entry.isPrimary() + "," + entry.isSecondary());
        }
        assertEquals("https://h/s", ((ResourceEntry) status.resourceFiles.get(2)).getUrl());
        assertEquals("s.busf", ((ResourceEntry) status.resourceFiles.get(2)).getFileName());
    }

    @Test
    public void xmlKeepsQuotedSpacesEscapedTextAndDropsTextAfterClosingTags() {
        final ArrayList calls = new ArrayList();
        XmlParser.parse("<a>x</a> more words<c n=\"one  two\" m=\"3\">1 &lt; 2 &gt; 0</c>", new XmlHandler() {
            public void setTag(String tag) {
                calls.add("<" + tag);
            }

            public void handleValue(String value) {
                calls.add(value);
            }

            public void handleAttribute(String name, String value) {
                calls.add(name + "=" + value);
            }
        });
        // Text after </a> is dropped, double spaces inside quotes are kept, and &lt; and &gt; are
        // decoded.
        assertEquals(Arrays.asList("<a", "x", "<c", "n=one  two", "m=3", "1 < 2 > 0"), calls);
    }

    @Test
    public void hostsAreCollectedFromThePermissionFile() throws Exception {
        XmlHostCollector hosts = new XmlHostCollector();
        FileText perm = new FileText("com/lormevio/fox/bluray.BDLiveReadyXlet.perm");
        // perm.file is passed back to readAll, which reads the named jar resource.
        XmlParser.parse(perm.readAll(perm.file).toString(), hosts);
        assertEquals(Arrays.asList("localhost:8443"), hosts.hosts);
        hosts = new XmlHostCollector();
        // Tags match without regard to case, and other tags are ignored.
        XmlParser.parse("<network><host>one.example</host><other>x</other><HOST>two</HOST></network>", hosts);
        assertEquals(Arrays.asList("one.example", "two"), hosts.hosts);
    }

    @Test
    public void bootConfigFallsBackToDefaults() throws Exception {
        BootConfig missing = new BootConfig();
        missing.loadProperties();
        // With no file, the given default comes back.
        assertTrue(missing.getBoolean("updateCheckingEnabled", true));
        Run.write(new File(DISC, "BDMV/JAR/88888/boot.properties"), "logging=TRUE\nupdateCheckingEnabled=yes\ntimeout=abc\n");
        BootConfig config = new BootConfig();
        config.loadProperties();
        assertTrue(config.getBoolean("logging", false));
        // Only true, in any case, counts: yes reads as false, and the unparsable timeout gives the
        // default 5. trackingEnabled is not set, so it reads as false.
        assertFalse(config.getBoolean("updateCheckingEnabled", true));
        assertEquals(5, config.getInt("timeout", 5));
        assertEquals("false", config.getTrackingEnabled());
    }

    @Test
    public void screenCoordinatesTakeGoodEntriesOfTheLanguageFile() throws Exception {
        Run.write(new File(DISC, "BDMV/JAR/88888/eng/coords.properties"), "updateInfoYes=1,2\nupdateInfoNo= 3, 4\ndownloadBar=5\n");
        ScreenCoordinates coords = new ScreenCoordinates();
        assertEquals(new Point(1, 2), coords.updateInfoYes);
        // Entries with spaces or a missing y are skipped and keep their defaults, as do keys not
        // in the file.
        assertEquals(new Point(1032, 808), coords.updateInfoNo);
        assertEquals(new Point(830, 599), coords.downloadBar);
        assertEquals(new Point(643, 141), coords.downloadTitle);
    }

    @Test
    public void sizesAreWholeKilobytesOrMegabytes() {
        // Sizes are truncated: 1023 bytes is 0 KB, 1536 is 1 KB, and one byte short of 6 MB is 5
        // MB.
        assertEquals("0 KB", SizeFormatter.format(1023));
        assertEquals("1 KB", SizeFormatter.format(1536));
        assertEquals("1 MB", SizeFormatter.format(0x100000));
        assertEquals("5 MB", SizeFormatter.format(6 * 0x100000 - 1));
    }

    private static BitmapFont font() {
        // Red fills columns 0 to 9 and blue columns 10 to 29, the two strips of 10 and 20 columns
        // named A and B.
        BufferedImage strip = new BufferedImage(30, 45, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = strip.createGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 10, 45);
        g.setColor(Color.blue);
        g.fillRect(10, 0, 20, 45);
        return new BitmapFont(new ImageRegion(strip), new int[]{10, 20}, 0, "AB", new int[]{4, 15});
    }

    @Test
    public void bitmapFontMeasuresAndDrawsWithKerning() {
        BitmapFont font = font();
        // 24 is 4 for A plus B's 20 columns. A space adds 10 more, an unknown character adds
        // nothing, and the line height is the strip's 45.
        assertEquals(24, font.measureText("AB"));
        assertEquals(34, font.measureText("A B"));
        assertEquals(4, font.measureText("A?"));
        assertEquals(0, font.measureText(""));
        assertEquals(45, font.getLineHeight());
        BufferedImage page = new BufferedImage(60, 100, BufferedImage.TYPE_INT_RGB);
        font.drawText(page.createGraphics(), "BA\nA", 0, 0);
        // In BA, B's blue shows at x 5 and A overlaps B's right part, so x 17 is red. The second
        // line begins 45 pixels down, which puts red at y 50.
        assertEquals(Color.blue.getRGB(), page.getRGB(5, 5));
        assertEquals(Color.red.getRGB(), page.getRGB(17, 5));
        assertEquals(Color.red.getRGB(), page.getRGB(5, 50));
    }

    @Test
    public void textLabelRepaintsOldAndNewBoundsOnlyOnChange() {
        final ArrayList regions = new ArrayList();
        ComponentHost host = new ComponentHost() {
            public void insertComponent(Widget widget, int depth) {
            }

            public void addComponent(Widget widget) {
            }

            public void repaintRegion(int left, int top, int right, int bottom) {
                regions.add(left + "," + top + "," + right + "," + bottom);
            }
        };
        TextLabel label = new TextLabel(host, font(), "AB", 100, 50, 2);
        // The same text marks nothing.
        label.setText("AB");
        assertTrue(regions.isEmpty());
        label.setText("A\nA");
        // The old bounds come first, then the new ones: two lines of 45 take the bottom from 95 to
        // 140.
        assertEquals(Arrays.asList("100,50,124,95", "100,50,114,140"), regions);
    }

    @Test
    public void rendererDrawsDirtyRegionsByDepth() throws Exception {
        // This sets up a 400 by 300 frame for the screen and a 1920 by 1080 back image for the
        // renderer to draw into.
        HSceneFactory.screen = new Frame();
        HSceneFactory.screen.setLayout(null);
        HSceneFactory.screen.setBounds(0, 0, 400, 300);
        HSceneFactory.screen.setVisible(true);
        Screen.init();
        Screen.show();
        BufferedImage back = new BufferedImage(1920, 1080, BufferedImage.TYPE_INT_ARGB);
        GraphicsContext.backImage = back;
        GraphicsContext.graphics = back.createGraphics();
        DirtyRegionRenderer renderer = new DirtyRegionRenderer();
        ImageRegion red = region(Color.red, 20);
        // Blue at depth 1 and red at depth 3 overlap from 10 to 20, so red wins at 15,15 and blue
        // shows alone at 25,25.
        renderer.insertComponent(new ImageSprite(renderer, region(Color.blue, 20), 10, 10, 1), 1);
        Widget top = new ImageSprite(renderer, red, 0, 0, 3);
        renderer.addComponent(top);
        // More regions than the pool holds are merged, so every sprite is still drawn.
        for (int i = 0; i < 25; i++) {
            // The last sprite sits at x 820 and is checked at 825,505.
            renderer.addComponent(new ImageSprite(renderer, red, 100 + 30 * i, 500, 0));
        }
        renderer.render();
        assertEquals(Color.red.getRGB(), back.getRGB(15, 15));
        assertEquals(Color.blue.getRGB(), back.getRGB(25, 25));
        assertEquals(Color.red.getRGB(), back.getRGB(100 + 30 * 24 + 5, 505));
        renderer.removeComponent(top);
        renderer.render();
        // Removing red repaints 0 to 20: blue returns at 15,15, and 5,5 is cleared to fully
        // transparent zero.
        assertEquals(Color.blue.getRGB(), back.getRGB(15, 15));
        assertEquals(0, back.getRGB(5, 5));
        HSceneFactory.screen.dispose();
    }

    private static ImageRegion region(Color colour, int size) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, size, size);
        return new ImageRegion(image);
    }

    @Test
    public void posterSendsHeadersAndBodyAndReadsTheAnswer() throws Exception {
        final String[] seen = new String[3];
        // Port 0 takes any free port. The handler records Content-Type, trackingEnabled and the
        // body, and answers 200 only on /ok and 404 elsewhere.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", (HttpExchange exchange) -> {
            seen[0] = exchange.getRequestHeaders().getFirst("Content-Type");
            seen[1] = exchange.getRequestHeaders().getFirst("trackingEnabled");
            seen[2] = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            byte[] answer = "a\nb".getBytes("UTF-8");
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort();
            HttpPoster poster = new HttpPoster();
            assertEquals(200, poster.post(url + "/ok", new RequestHeaders(CONTEXT, "localhost", new BootConfig()), "xmlString=<x/>"));
            assertEquals(Arrays.asList("application/x-www-form-urlencoded", "false", "xmlString=<x/>"), Arrays.asList(seen));
            // The two-line answer comes back with a newline after each line, including the last.
            assertEquals("a\nb\n", poster.readResponse());
            // A 404 is returned as a code, not thrown.
            assertEquals(404, new HttpPoster().post(url + "/gone", new RequestHeaders(CONTEXT, "h", new BootConfig()), ""));
        } finally {
            server.stop(0);
        }
        assertEquals("bd", RequestHeaders.beforeDot("bd.studio.example"));
    }
}
