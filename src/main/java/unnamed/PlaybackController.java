/*
 * Static single-player controller for Blu-ray playlist playback. init registers an apps-database
 * listener and an IXC binding, play opens the JMF player once and switches it to each requested
 * playlist, and shutdown undoes all of it. The player, its controls and listeners sit in static
 * fields shared by every caller. Player and control events enter through onControllerEvent and the
 * on* methods, and most act only when the playlist the player reports matches currentPlayListId.
 * Switching on a running player takes two steps: play stores a pending locator and stops the
 * player, and the resulting StopEvent starts the new playlist.
 */
package unnamed;

import java.rmi.NotBoundException;

import javax.media.Clock;
import javax.media.Control;
import javax.media.Controller;
import javax.media.ControllerClosedEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.PrefetchCompleteEvent;
import javax.media.RateChangeEvent;
import javax.media.StartEvent;
import javax.media.StopAtTimeEvent;
import javax.media.StopEvent;
import javax.media.Time;
import javax.tv.media.AWTVideoSizeControl;
import javax.tv.media.MediaSelectControl;
import javax.tv.media.MediaSelectListener;
import javax.tv.xlet.XletContext;

import org.bluray.media.AngleChangeEvent;
import org.bluray.media.AngleChangeListener;
import org.bluray.media.AngleControl;
import org.bluray.media.AsynchronousPiPControl;
import org.bluray.media.AudioControl;
import org.bluray.media.PiPControl;
import org.bluray.media.PlayListChangeControl;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackListener;
import org.bluray.media.PlaybackMarkEvent;
import org.bluray.media.PlaybackPlayItemEvent;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.PrimaryGainControl;
import org.bluray.media.SecondaryAudioControl;
import org.bluray.media.SecondaryGainControl;
import org.bluray.media.SubtitlingControl;
import org.bluray.net.BDLocator;
import org.davic.media.SubtitlingLanguageControl;
import org.davic.net.InvalidLocatorException;
import org.dvb.application.AppsDatabase;
import org.dvb.application.AppsDatabaseEventListener;
import org.dvb.io.ixc.IxcRegistry;
import org.dvb.media.SubtitleListener;
import org.dvb.media.SubtitlingEventControl;

public final class PlaybackController {
    /**
     * Shared by the event handlers and key dispatch. prefetch also waits on it.
     */
    public static final Object lock = new Object();
    /**
     * Null until the first play and again after releasePlayer; openPlayer creates it only while
     * null, so later play calls reuse it for any playlist.
     */
    private static Player player;
    private static SubtitlingControl subtitleControl;
    private static PlaybackControl playbackControl;
    private static PlayListChangeControl playListControl;
    private static AudioControl audioControl;
    /**
     * Playlist last requested by play; -1 before any play and after releasePlayer. Compared with
     * activePlayListId so events for another playlist are ignored.
     */
    private static int currentPlayListId;
    /**
     * Receives load and end-of-media notices; replaced by each play and cleared by shutdown.
     */
    private static Callbacks callback;
    private static PlaybackListener playbackListener;
    /**
     * Playlist waiting for startPlayback to select it; set by play and cleared once startPlayback
     * applies it.
     */
    private static BDLocator pendingLocator;
    /**
     * Seek and stop media times in nanoseconds for the pending start, -1 meaning none; play sets
     * both to -1 and startPlayback resets them after use.
     */
    private static long seekTime;
    private static long stopTime;
    private static ControllerListener controllerListener;
    private static AngleControl angleControl;
    private static AngleChangeListener angleListener;
    private static SubtitleListener subtitleListener;
    private static MediaSelectControl mediaSelectControl;
    private static MediaSelectListener mediaSelectListener;
    /**
     * Written by onControllerEvent and read by prefetch, both while holding lock.
     */
    private static boolean prefetchDone;
    /**
     * Values of registers 1 and 2 saved at the last StartEvent for the current playlist, or -1
     * until then; syncStreams compares the registers against them.
     */
    private static int audioStream;
    private static int subtitleStream;
    private static XletContext context;
    private static AppsDatabaseEventListener appsListener;
    private static TitleHandler titleHandler;

    static {
        prefetchDone = false;
        audioStream = -1;
        subtitleStream = -1;
    }

    /**
     * Must run before play and shutdown: it sets currentPlayListId to -1 and stores the context
     * that shutdown's unbind uses. A failed IXC bind is only printed, so init still completes.
     */
    public static void init(XletContext ctx, TitleHandler handler) {
        currentPlayListId = -1;
        context = ctx;
        titleHandler = handler;
        appsListener = new AppsListener();
        AppsDatabase.getAppsDatabase().addListener(appsListener);
        try {
            IxcRegistry.bind(context, "TitleChangeHandler", new TitleChangeHandler());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the player only for the first request; when a player exists it returns at once and
     * play switches playlists through selectPlayList instead. Any exception is swallowed here.
     */
    private static void openPlayer(int playlistId) {
        try {
            if (player != null) {
                return;
            }
            String locatorUrl = buildLocatorUrl(playlistId);
            MediaLocator mediaLocator = new MediaLocator(locatorUrl);
            player = Manager.createPlayer(mediaLocator);
            currentPlayListId = playlistId;
            // The listeners are created before attachControls, which registers them on the
            // matching controls.
            controllerListener = new PlayerEventListener();
            playbackListener = new PlaybackEventHandler();
            angleListener = new AngleChangeHandler();
            subtitleListener = new SubtitleStatusListener();
            mediaSelectListener = new MediaSelectHandler();
            attachControls();
            // The controller listener is added before prefetch so the PrefetchCompleteEvent that
            // ends prefetch's wait reaches onControllerEvent.
            player.addControllerListener(controllerListener);
            prefetch();
        } catch (Exception e) {
        }
    }

    private static void prefetch() {
        // Cleared before prefetch starts so a flag left by an earlier prefetch cannot end this
        // wait early; a completion that arrives before the wait begins still sets it and ends the
        // loop at once.
        prefetchDone = false;
        player.prefetch();
        // In the Prefetched state the method returns without waiting.
        if (player.getState() == Controller.Prefetched) {
            return;
        }
        // Waits until PrefetchCompleteEvent, or the close or error event of a failed prefetch, sets
        // prefetchDone, or until the thread is interrupted. The loop guards against spurious
        // wakeups, and wait releases the lock meanwhile.
        synchronized (lock) {
            while (true) {
                if (prefetchDone) {
                    break;
                }
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    // The interrupt is kept for the caller, as destroyXlet's is meant for it.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }

    /**
     * Turns a playlist id into a locator string through BDLocator, falling back to a fixed default
     * locator string when the locator is invalid or prints as null.
     */
    private static String buildLocatorUrl(int playlistId) {
        try {
            BDLocator locator = new BDLocator(null, -1, playlistId);
            String locatorString = locator.toString();
            if (locatorString == null)
                return "bd://PLAYLIST:00000";
            return locator.toString();
        } catch (InvalidLocatorException e) {
            return "bd://PLAYLIST:00000";
        }
    }

    /**
     * callback and titleHandler are cleared first, so handlers running during or after the release
     * see null. Expects init to have run, since it removes appsListener and unbinds using the
     * stored context; a missing binding is only printed.
     */
    public static void shutdown() {
        callback = null;
        titleHandler = null;
        releasePlayer();
        AppsDatabase.getAppsDatabase().removeListener(appsListener);
        try {
            IxcRegistry.unbind(context, "TitleChangeHandler");
        } catch (NotBoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches the listeners before stop, deallocate and close, so the events those calls raise no
     * longer reach the handlers. Does nothing when no player exists.
     */
    private static void releasePlayer() {
        if (player == null)
            return;
        if (mediaSelectControl != null)
            mediaSelectControl.removeMediaSelectListener(mediaSelectListener);
        ((SubtitlingEventControl) subtitleControl).removeSubtitleListener(subtitleListener);
        angleControl.removeAngleChangeListener(angleListener);
        playbackControl.removePlaybackControlListener(playbackListener);
        player.removeControllerListener(controllerListener);
        player.stop();
        player.deallocate();
        player.close();
        // With player null again, the next play builds a fresh player through openPlayer.
        player = null;
        currentPlayListId = -1;
    }

    /**
     * Requests playback of playlistId with listener as the new callback. The first call opens and
     * prefetches the player and can block in prefetch until it completes.
     */
    public static void play(int playlistId, int resumeMark, Callbacks listener) {
        try {
            openPlayer(playlistId);
            // Clearing the saved stream values keeps syncStreams idle until the next StartEvent
            // reads them again.
            audioStream = -1;
            subtitleStream = -1;
            if (callback != null)
                player.getState();
            // The locator names only the playlist; startPlayback selects it through
            // playListControl.
            pendingLocator = new BDLocator(null, -1, playlistId, -1, 0, null);
            currentPlayListId = playlistId;
            callback = listener;
            // No seek or stop time for this request, so startPlayback clears any earlier stop time
            // with Clock.RESET.
            seekTime = -1L;
            stopTime = -1L;
            // A running player is stopped instead, and its StopEvent then calls startPlayback
            // with the pending locator.
            if (player.getState() != Controller.Started) {
                startPlayback();
            } else {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts the player's controls into the static fields and registers the listeners made in
     * openPlayer. The order of the instanceof tests matters: PrimaryAudioControl is tested before
     * plain AudioControl, so a primary audio control replaces any other, while another
     * AudioControl is kept only if none was found yet. Several control types are matched with
     * empty branches so they never reach the MediaSelectControl test at the end.
     */
    private static void attachControls() {
        Control[] controls = player.getControls();
        for (int i = 0; i < controls.length; i++) {
            if (controls[i] instanceof SubtitlingControl) {
                subtitleControl = (SubtitlingControl) controls[i];
                ((SubtitlingEventControl) subtitleControl).addSubtitleListener(subtitleListener);
            } else if (controls[i] instanceof PlaybackControl) {
                playbackControl = (PlaybackControl) controls[i];
                playbackControl.addPlaybackControlListener(playbackListener);
            } else if (controls[i] instanceof PlayListChangeControl) {
                playListControl = (PlayListChangeControl) controls[i];
            } else if (controls[i] instanceof PrimaryAudioControl) {
                audioControl = (AudioControl) controls[i];
            } else if (controls[i] instanceof AudioControl) {
                if (audioControl == null)
                    audioControl = (AudioControl) controls[i];
            } else if (controls[i] instanceof AngleControl) {
                angleControl = (AngleControl) controls[i];
                angleControl.addAngleChangeListener(angleListener);
            } else if (controls[i] instanceof AWTVideoSizeControl) {
            } else if (controls[i] instanceof PiPControl && !(controls[i] instanceof AsynchronousPiPControl)) {
            } else if (controls[i] instanceof PrimaryGainControl) {
            } else if (controls[i] instanceof SecondaryAudioControl) {
            } else if (controls[i] instanceof SecondaryGainControl) {
            } else if (controls[i] instanceof AsynchronousPiPControl) {
            } else {
                if (controls[i] instanceof MediaSelectControl) {
                    mediaSelectControl = (MediaSelectControl) controls[i];
                    mediaSelectControl.addMediaSelectListener(mediaSelectListener);
                }
            }
        }
    }

    private static void onStopAtTime() {
        if (currentPlayListId != activePlayListId())
            return;
    }

    /**
     * Playlist id the player reports as current, or currentPlayListId itself when the playlist
     * control or its current playlist is missing, in which case every equality check against
     * currentPlayListId passes.
     */
    private static int activePlayListId() {
        if (playListControl != null && playListControl.getCurrentPlayList() != null) {
            return playListControl.getCurrentPlayList().getPlayListId();
        }
        return currentPlayListId;
    }

    /**
     * Applies the pending request: selects the playlist, optionally seeks, sets or clears the stop
     * time, then starts. Does nothing when no locator is pending, so a StopEvent without a
     * preceding play does not restart playback.
     */
    private static void startPlayback() {
        try {
            if (pendingLocator != null) {
                playListControl.selectPlayList(pendingLocator);
                if (seekTime >= 0L) {
                    try {
                        // A failed seek is only printed; the playlist still starts.
                        player.setMediaTime(new Time(seekTime));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (stopTime >= 0L) {
                    player.setStopTime(new Time(stopTime));
                } else {
                    player.setStopTime(Clock.RESET);
                }
                // Pending values are cleared before start, so a later StopEvent finds nothing
                // pending and does not apply them again.
                pendingLocator = null;
                seekTime = -1L;
                stopTime = -1L;
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles player events by type. The order of the tests matters: in JMF, EndOfMediaEvent and
     * StopAtTimeEvent are subclasses of StopEvent, so they must be tested before the general
     * StopEvent branch.
     */
    static void onControllerEvent(ControllerEvent event) {
        if (event instanceof StartEvent) {
            // On a start of the current playlist, the callback is told it loaded and registers 1
            // and 2 are saved as the baseline for syncStreams.
            if (currentPlayListId == activePlayListId()) {
                if (callback != null)
                    callback.onLoaded();
                audioStream = PlayerRegister.getPSR(1);
                subtitleStream = PlayerRegister.getPSR(2);
            }
        } else if (event instanceof EndOfMediaEvent) {
            // End of media clears the baselines and, for the current playlist, asks the callback
            // to start playback again; for LoadCallback that plays the configured playlist once
            // more.
            audioStream = -1;
            subtitleStream = -1;
            if (currentPlayListId == activePlayListId() && callback != null)
                callback.startPlayback();
        } else if (event instanceof StopAtTimeEvent) {
            onStopAtTime();
        } else if (event instanceof StopEvent) {
            // A plain StopEvent with a stop time set and nothing pending counts as reaching the
            // stop time. Any StopEvent subclass, a missing or reset stop time, or a pending
            // locator goes to startPlayback; for example, play on a running player sets
            // pendingLocator and calls stop, and this branch then starts the new playlist.
            if (!StopEvent.class.equals(event.getClass()) || player.getStopTime() == null || player.getStopTime() == Clock.RESET || pendingLocator != null) {
                startPlayback();
            } else {
                onStopAtTime();
            }
        } else if (event instanceof PrefetchCompleteEvent || event instanceof ControllerClosedEvent) {
            // notifyAll must be called while holding lock, the monitor prefetch waits on.
            synchronized (lock) {
                // Wakes prefetch.
                prefetchDone = true;
                lock.notifyAll();
            }
        } else {
            if (event instanceof RateChangeEvent) {
                if (currentPlayListId != activePlayListId())
                    return;
            }
        }
    }

    static void onMark(PlaybackMarkEvent event) {
        if (currentPlayListId == activePlayListId() && callback != null) {
            int mark = event.getMark();
        }
    }

    static void onPlayItem(PlaybackPlayItemEvent event) {
        if (currentPlayListId == activePlayListId() && callback != null) {
            int playItem = event.getPlayItem();
        }
    }

    static void onAngleChange(AngleChangeEvent event) {
        if (currentPlayListId == activePlayListId() && callback != null) {
            int angle = event.getAngle();
        }
    }

    /**
     * Acts only for the current playlist, with a callback and with both baselines set since the
     * last StartEvent. When register 1 or 2 differs from its baseline it queries the matching
     * control and stores the new register value, so each change is seen once; e.g. baseline audio
     * 1 and register 2 makes audioStream 2, and the next call sees no change.
     */
    static void syncStreams() {
        if (currentPlayListId != activePlayListId())
            return;
        if (callback != null && audioStream != -1 && subtitleStream != -1) {
            int audioNum = PlayerRegister.getPSR(1);
            if (audioStream != audioNum) {
                audioControl.getCurrentStreamNumber();
                audioStream = audioNum;
            }
            int subNum = PlayerRegister.getPSR(2);
            if (subNum != subtitleStream) {
                int stream = subtitleControl.getCurrentStreamNumber();
                boolean on = ((SubtitlingLanguageControl) subtitleControl).isSubtitlingOn();
                subtitleStream = subNum;
            }
        }
    }

    /**
     * Called by AppsListener for a new application database; dropping the player makes the next
     * play build a new one.
     */
    static void resetPlayback() {
        releasePlayer();
        if (titleHandler != null) {
            PlayerRegister.getPSR(4);
        }
    }
}
