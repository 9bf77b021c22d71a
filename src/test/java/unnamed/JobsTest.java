/*
 * Each test starts the Xlet through Run with player options and service options. It drives it by
 * key presses and by waiting for images at the screen coordinates, then checks the line Run.end
 * returns and the log in Run.output. The storage folder is deleted before every test and
 * Run.finish runs after it; a test that starts twice calls Run.finish between the runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.DiscPlayer;

/**
 * One test a job, through the Xlet as the player stand-in starts it, against the service stand-in.
 */
public class JobsTest {
    /**
     * Tests append options to this, such as --cards to choose which cards are on.
     */
    private static final String SERVICE = "--files stubs/update";
    /**
     * These are the organisation id and disc id folders; the request test expects the same ids,
     * with the disc id there in lower case.
     */
    private static final File DISC_FOLDER = new File(Run.BUDA, "7fff0001/0123456789ABCDEF0123456789ABCDEF");
    private ScreenCoordinates coords;

    @Before
    public void clean() {
        Run.delete(Run.BUDA);
        System.setProperty("bluray.vfs.root", "src/main/disc");
        // This is made after the VFS root property is set, since the coordinates are read from the
        // disc under that root.
        coords = new ScreenCoordinates();
    }

    @After
    public void finish() {
        Run.finish();
    }

    private static File disc(String bootProperties) throws Exception {
        // The folder name comes from the text's hash, so different properties texts normally get
        // different discs.
        File disc = new File("target/disc-" + bootProperties.hashCode());
        Run.write(new File(disc, "BDMV/JAR/88888/boot.properties"), bootProperties);
        return disc;
    }

    @Test
    public void gatesGoStraightToNormalExecution() throws Exception {
        // Both gates skip the request: --profile2 NO, and updateCheckingEnabled=false in
        // boot.properties. The title started is the one given by --arg.
        Run.start("--profile2 NO --arg 3", SERVICE);
        assertEquals("Title 3 started", Run.end());
        Run.finish();
        Run.start("--disc " + disc("updateCheckingEnabled=false") + " --arg 4", SERVICE);
        assertEquals("Title 4 started", Run.end());
        assertFalse(Run.output().contains("BootLoader request"));
    }

    @Test
    public void requestReportsThePlayerAndDisc() throws Exception {
        Run.start("--storage-level 0 --language fra --country fr --region 2", SERVICE + " --cards download");
        assertEquals("Title 1 started", Run.end());
        String output = Run.output();
        // The ISAN tag carries localhost:8443, the host RulesTest collects from the permission
        // file.
        assertTrue(output, output.contains("BootLoader request xmlString=<update version=\"1\" language=\"fra\"><Disc>"
                + "<VolumeId>00112233445566778899aabbccddeeff</VolumeId><OrganizationId>7fff0001</OrganizationId>"
                + "<DiscId>0123456789abcdef0123456789abcdef</DiscId><ISAN>localhost:8443</ISAN></Disc>"));
        // With --region 2 the code is B, and with --storage-level 0 the three BUDA values are 0.
        assertTrue(output.contains("<MenuLanguage>fra</MenuLanguage><AudioLanguage>fra</AudioLanguage>"
                + "<SubtitleLanguage>fra</SubtitleLanguage><CountryCode>fr</CountryCode><RegionCode>B</RegionCode>"
                + "<BUDAPerformance>0</BUDAPerformance><BUDASize>0</BUDASize><BUDAFreeSpace>0</BUDAFreeSpace>"
                + "<ADASize>1048576</ADASize>"));
    }

    @Test
    public void failedRequestsGoToNormalExecution() throws Exception {
        // An HTTP 500 and a status code of 101 both fall back to title 1 without opening the
        // player.
        Run.start("", SERVICE + " --http 500");
        assertEquals("Title 1 started", Run.end());
        Run.finish();
        Run.start("", SERVICE + " --status 101");
        assertEquals("Title 1 started", Run.end());
        assertFalse(Run.output().contains("Player: opened"));
    }

    @Test
    public void lateAnswerTimesOutAndIsIgnored() throws Exception {
        // The answer is delayed 3 seconds against a 2-second timeout.
        Run.start("--disc " + disc("logging=true\ntimeout=2"), SERVICE + " --delay 3");
        Thread.sleep(1500);
        // The log lines are drawn on the screen from y = 100 on.
        BufferedImage shot = new Robot().createScreenCapture(new Rectangle(100, 80, 400, 25));
        boolean drawn = false;
        for (int x = 0; x < shot.getWidth(); x++) {
            // Any white pixel on row 15 of the strip counts as a drawn log line.
            drawn |= shot.getRGB(x, 15) == Color.white.getRGB();
        }
        assertTrue("log lines drawn", drawn);
        long start = System.currentTimeMillis();
        assertEquals("Title 1 started", Run.end());
        // 1.5 seconds have already passed, so the title must start at about the 2-second timeout,
        // not after the 3-second answer.
        assertTrue(System.currentTimeMillis() - start < 1500);
        // This waits past the late answer, which must not open the player.
        Thread.sleep(2000);
        assertFalse(Run.output().contains("Player: opened"));
    }

    @Test
    public void updateInfoYesDownloadsUpdatesAndStartsTheTarget() throws Exception {
        Run.start("", SERVICE);
        Run.waitFor("title01", coords.updateInfoTitle);
        Run.waitFor("update_info", coords.updateInfoCard);
        Run.waitFor("yes_sel", coords.updateInfoYes);
        // The selection starts on yes; RIGHT moves it to no, and yes goes back to its normal
        // image.
        Run.press(KeyEvent.VK_RIGHT);
        Run.waitFor("no_sel", coords.updateInfoNo);
        Run.waitFor("yes_nor", coords.updateInfoYes);
        // LEFT returns the selection to yes before Enter accepts.
        Run.press(KeyEvent.VK_LEFT, KeyEvent.VK_ENTER);
        assertEquals("Title 2 started", Run.end());
        String[] files = {"00001.clpi", "00001.m2ts", "manifest.bumf", "manifest.busf"};
        for (int i = 0; i < files.length; i++) {
            // Every downloaded file must match its source in length.
            assertEquals(new File("stubs/update", files[i]).length(), new File(DISC_FOLDER, files[i]).length());
        }
        assertTrue(Run.output().contains("VFS update requested: manifest " + new File(DISC_FOLDER, "manifest.bumf").getAbsolutePath()
                + ", signature " + new File(DISC_FOLDER, "manifest.busf").getAbsolutePath()));
    }

    @Test
    public void updateInfoNoGoesToNormalExecution() throws Exception {
        Run.start("--arg 0x4001", SERVICE);
        Run.waitFor("yes_sel", coords.updateInfoYes);
        // A resume after a pause starts the Xlet again; the running worker goes on.
        DiscPlayer.pauseAndResume();
        // DOWN moves from yes to no, and Enter declines, so the application given by --arg starts
        // and no disc folder is made.
        Run.press(KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
        assertEquals("Application 7fff0001.0x4001 started", Run.end());
        assertFalse(DISC_FOLDER.exists());
    }

    @Test
    public void storageFullOffersContinueAndTryAgain() throws Exception {
        File junk = new File(Run.BUDA, "junk");
        // 1000 characters of junk against a capacity of 1200 leave too little room for the update.
        Run.write(junk, new String(new char[1000]));
        Run.start("--buda-capacity 1200", SERVICE);
        Run.waitFor("storage_full", coords.storageFullCard);
        Run.waitFor("continue_sel", coords.storageFullContinue);
        junk.delete();
        // With the junk deleted, RIGHT and Enter choose try again, and the new check passes on to
        // the update info card.
        Run.press(KeyEvent.VK_RIGHT, KeyEvent.VK_ENTER);
        Run.waitFor("update_info", coords.updateInfoCard);
        Run.finish();
        Run.write(junk, new String(new char[1000]));
        Run.start("--buda-capacity 1200 --arg 5", SERVICE);
        Run.waitFor("try_nor", coords.storageFullTryAgain);
        // Enter on continue, the selected button, goes to the title from --arg.
        Run.press(KeyEvent.VK_ENTER);
        assertEquals("Title 5 started", Run.end());
    }

    @Test
    public void storageNotPresentOffersContinueAndTryAgain() throws Exception {
        Run.start("--storage-level 0", SERVICE);
        Run.waitFor("storage_not_pres", coords.storageNotPresentCard);
        // RIGHT and Enter choose try again, which runs the storage check a second time.
        Run.press(KeyEvent.VK_RIGHT, KeyEvent.VK_ENTER);
        Run.waitFor("try_sel", coords.storageNotPresentTryAgain);
        assertEquals(2, Run.output().split("Performing storage check").length - 1);
        // LEFT and Enter choose continue, which starts title 1.
        Run.press(KeyEvent.VK_LEFT, KeyEvent.VK_ENTER);
        assertEquals("Title 1 started", Run.end());
    }

    @Test
    public void storageCardOffGoesToNormalExecution() throws Exception {
        // The storage card is left out of --cards, so missing storage goes straight to title 1.
        Run.start("--storage-level 0", SERVICE + " --cards updateInfo,download");
        assertEquals("Title 1 started", Run.end());
    }

    @Test
    public void withoutUpdateInfoCardTheDownloadStartsAtOnce() throws Exception {
        // With only the storage card on, the download runs without a prompt and the target title 2
        // starts.
        Run.start("", SERVICE + " --cards storage");
        assertEquals("Title 2 started", Run.end());
        assertTrue(new File(DISC_FOLDER, "manifest.busf").isFile());
    }

    @Test
    public void progressBarGrowsAndCancelStopsTheDownload() throws Exception {
        Run.start("", SERVICE + " --rate 40");
        Run.waitFor("yes_sel", coords.updateInfoYes);
        Run.press(KeyEvent.VK_ENTER);
        Run.waitFor("download_title", coords.downloadTitle);
        Run.waitFor("cancel_sel", coords.downloadCancel);
        java.awt.Point bar = new java.awt.Point(coords.downloadBar.x, coords.downloadBar.y + 6);
        // This polls up to 100 times at 50 ms, about 5 seconds, for the bar's green to reach 150.
        for (int i = 0; i < 100 && new Color(Run.pixel(bar)).getGreen() < 150; i++) {
            Thread.sleep(50);
        }
        assertTrue("bar grown", new Color(Run.pixel(bar)).getGreen() >= 150);
        // Enter on the selected cancel button stops the download; title 1 starts with no VFS
        // update.
        Run.press(KeyEvent.VK_ENTER);
        assertEquals("Title 1 started", Run.end());
        assertFalse(Run.output().contains("VFS update requested"));
    }

    @Test
    public void downloadErrorOffersTryAgain() throws Exception {
        Run.start("", SERVICE + " --fail-downloads 1 --cards tryAgain");
        Run.waitFor("try_again_title", coords.tryAgainTitle);
        Run.waitFor("continue_sel", coords.tryAgainContinue);
        // After one failed download, try again succeeds and the target title 2 starts; without the
        // try again card, the failure goes to title 1.
        Run.press(KeyEvent.VK_RIGHT, KeyEvent.VK_ENTER);
        assertEquals("Title 2 started", Run.end());
        Run.finish();
        Run.start("", SERVICE + " --fail-downloads 1 --cards storage");
        assertEquals("Title 1 started", Run.end());
    }

    @Test
    public void aNameLeavingTheDiscFolderIsAnError() throws Exception {
        // The service names a ../ folder, so nothing is sent and no file lands in the folder above
        // the disc folder.
        Run.start("", SERVICE + " --folder ../ --cards storage");
        assertEquals("Title 1 started", Run.end());
        assertFalse(Run.output().contains("Studio: sending"));
        assertFalse(new File(DISC_FOLDER.getParentFile(), "00001.clpi").exists());
    }

    @Test
    public void normalExecutionStartsTheApplicationOrTitleZero() throws Exception {
        // With no service, 0x4001 starts that application and 0x4002 falls back to title 0.
        Run.start("--profile2 NO --arg 0x4001", null);
        assertEquals("Application 7fff0001.0x4001 started", Run.end());
        Run.finish();
        Run.start("--profile2 NO --arg 0x4002", null);
        assertEquals("Title 0 started", Run.end());
    }

    @Test
    public void backgroundPlaylistRestartsAndIsReleasedByANewAppsDatabase() throws Exception {
        // The background playlist runs 1 second per pass, so during the 3-second wait it starts
        // again, while the storage check still runs only once.
        Run.start("--playlist-seconds 1 --new-apps-db 4", SERVICE);
        Run.waitFor("yes_sel", coords.updateInfoYes);
        Thread.sleep(3000);
        String output = Run.output();
        assertTrue(output.contains("IXC bound: TitleChangeHandler"));
        assertTrue(output.indexOf("Player: started bd://PLAYLIST:00001") < output.indexOf("Performing storage check"));
        // More than two parts means the mark-0 start appears at least twice.
        assertTrue(output.split("Player: started bd://PLAYLIST:00001.MARK:0").length > 2);
        assertEquals(1, output.split("Performing storage check").length - 1);
        assertTrue(output.contains("Player: closed"));
        // Declining the update starts title 1 and unbinds the IXC handler.
        Run.press(KeyEvent.VK_DOWN, KeyEvent.VK_ENTER);
        assertEquals("Title 1 started", Run.end());
        assertTrue(Run.output().contains("IXC unbound: TitleChangeHandler"));
    }

    @Test
    public void destroyStopsTheWorkerWithinASecond() throws Exception {
        Run.start("", SERVICE + " --delay 4");
        Thread.sleep(1000);
        long start = System.currentTimeMillis();
        DiscPlayer.destroy();
        // With the answer 4 seconds away, destroy must return within 1.2 seconds.
        assertTrue(System.currentTimeMillis() - start < 1200);
    }
}
