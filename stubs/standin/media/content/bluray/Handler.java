/* Stand-in for the Blu-ray player's playlist player (see README): no video is decoded; a selected
 * playlist "plays" for player.playlist.seconds, and the prefetch, start, stop and end-of-media events
 * are sent to the listeners on the player's own event thread, as a real player does. */
package standin.media.content.bluray;

import java.awt.Component;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.media.Clock;
import javax.media.Control;
import javax.media.Controller;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.EndOfMediaEvent;
import javax.media.GainControl;
import javax.media.Player;
import javax.media.PrefetchCompleteEvent;
import javax.media.StartEvent;
import javax.media.StopEvent;
import javax.media.Time;
import javax.media.TimeBase;
import javax.media.protocol.DataSource;
import javax.tv.media.MediaSelectControl;
import javax.tv.media.MediaSelectListener;

import org.bluray.media.AngleChangeListener;
import org.bluray.media.AngleControl;
import org.bluray.media.PlayListChangeControl;
import org.bluray.media.PlaybackControl;
import org.bluray.media.PlaybackListener;
import org.bluray.media.PrimaryAudioControl;
import org.bluray.media.SubtitlingControl;
import org.bluray.net.BDLocator;
import org.bluray.system.RegisterAccess;
import org.davic.media.SubtitlingLanguageControl;
import org.dvb.media.SubtitleListener;
import org.dvb.media.SubtitlingEventControl;

public class Handler implements Player {
    private final Vector listeners = new Vector();
    private final Timer events = new Timer("player events", true);
    private int state = Unrealized;
    private BDLocator playList;
    private TimerTask endOfMedia;
    private Time stopTime = Clock.RESET;
    private long startedAt;

    private interface Subtitles extends SubtitlingControl, SubtitlingEventControl, SubtitlingLanguageControl {
    }

    private final Control[] controls = {
        new Subtitles() {
            public int getCurrentStreamNumber() {
                return RegisterAccess.getInstance().getPSR(2) & 0xFFF;
            }

            public boolean isSubtitlingOn() {
                return (RegisterAccess.getInstance().getPSR(2) & 0x80000000) != 0;
            }

            // The listener is dropped, so no subtitle status change is ever reported to it.
            public void addSubtitleListener(SubtitleListener listener) {
            }

            public void removeSubtitleListener(SubtitleListener listener) {
            }

            public Component getControlComponent() {
                return null;
            }
        },
        new PlaybackControl() {
            public void addPlaybackControlListener(PlaybackListener listener) {
            }

            public void removePlaybackControlListener(PlaybackListener listener) {
            }

            public Component getControlComponent() {
                return null;
            }
        },
        new PlayListChangeControl() {
            public void selectPlayList(BDLocator locator) {
                System.out.println("Player: playlist selected " + locator);
                playList = locator;
            }

            public BDLocator getCurrentPlayList() {
                return playList;
            }

            public Component getControlComponent() {
                return null;
            }
        },
        new PrimaryAudioControl() {
            public int getCurrentStreamNumber() {
                return RegisterAccess.getInstance().getPSR(1) & 0xFF;
            }

            public Component getControlComponent() {
                return null;
            }
        },
        new AngleControl() {
            public void addAngleChangeListener(AngleChangeListener listener) {
            }

            public void removeAngleChangeListener(AngleChangeListener listener) {
            }

            public Component getControlComponent() {
                return null;
            }
        },
        new MediaSelectControl() {
            public void addMediaSelectListener(MediaSelectListener listener) {
            }

            public void removeMediaSelectListener(MediaSelectListener listener) {
            }

            public Component getControlComponent() {
                return null;
            }
        }
    };

    public void setSource(DataSource source) {
        System.out.println("Player: opened " + source.getLocator());
    }

    private void post(final ControllerEvent event) {
        events.schedule(new TimerTask() {
            public void run() {
                Vector current = (Vector) listeners.clone();
                for (int i = 0; i < current.size(); i++) {
                    ((ControllerListener) current.elementAt(i)).controllerUpdate(event);
                }
            }
        }, 0);
    }

    /**
     * Realizing happens at once and posts no RealizeCompleteEvent, unlike a JMF player, where
     * realize returns at once and that event follows when realizing ends.
     */
    public synchronized void realize() {
        if (state < Realized) {
            state = Realized;
        }
    }

    public synchronized void prefetch() {
        realize();
        if (state < Prefetched) {
            state = Prefetched;
            post(new PrefetchCompleteEvent(this, Realized, Prefetched, Prefetched));
        }
    }

    public synchronized void start() {
        prefetch();
        if (state == Started || playList == null) {
            return;
        }
        state = Started;
        startedAt = System.currentTimeMillis();
        System.out.println("Player: started " + playList);
        post(new StartEvent(this, Prefetched, Started, Started, getMediaTime(), getMediaTime()));
        endOfMedia = new TimerTask() {
            public void run() {
                synchronized (Handler.this) {
                    if (state != Started) {
                        return;
                    }
                    state = Prefetched;
                    System.out.println("Player: end of media " + playList);
                    post(new EndOfMediaEvent(Handler.this, Started, Prefetched, Prefetched, getMediaTime()));
                }
            }
        };
        events.schedule(endOfMedia, 1000L * Integer.getInteger("player.playlist.seconds", 5));
    }

    public synchronized void stop() {
        if (state == Started) {
            endOfMedia.cancel();
            state = Prefetched;
            System.out.println("Player: stopped " + playList);
            post(new StopEvent(this, Started, Prefetched, Prefetched, getMediaTime()));
        }
    }

    public synchronized void deallocate() {
        if (state == Prefetched) {
            state = Realized;
        }
    }

    public synchronized void close() {
        stop();
        state = Unrealized;
        events.cancel();
        System.out.println("Player: closed");
    }

    public int getState() {
        return state;
    }

    public int getTargetState() {
        return state;
    }

    public Control[] getControls() {
        return controls;
    }

    public Control getControl(String type) {
        return null;
    }

    public void addControllerListener(ControllerListener listener) {
        listeners.addElement(listener);
    }

    public void removeControllerListener(ControllerListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Only stored here: playback never stops at this time, unlike JMF, which stops the player and
     * posts a StopAtTimeEvent when the media time reaches it.
     */
    public void setStopTime(Time time) {
        stopTime = time;
    }

    public Time getStopTime() {
        return stopTime;
    }

    public Time getMediaTime() {
        return new Time(getMediaNanoseconds());
    }

    public long getMediaNanoseconds() {
        return state == Started ? (System.currentTimeMillis() - startedAt) * 1000000L : 0;
    }

    /**
     * Ignored here, so the media time always counts from the last start; in JMF this call moves
     * the media time.
     */
    public void setMediaTime(Time time) {
    }

    public Time getStartLatency() {
        return LATENCY_UNKNOWN;
    }

    public Time getDuration() {
        return DURATION_UNKNOWN;
    }

    public Time getSyncTime() {
        return getMediaTime();
    }

    public Time mapToTimeBase(Time time) {
        return time;
    }

    public void setTimeBase(TimeBase timeBase) {
    }

    public TimeBase getTimeBase() {
        return null;
    }

    public void syncStart(Time time) {
        start();
    }

    public float getRate() {
        return 1;
    }

    public float setRate(float rate) {
        return 1;
    }

    public Component getVisualComponent() {
        return null;
    }

    public Component getControlPanelComponent() {
        return null;
    }

    public GainControl getGainControl() {
        return null;
    }

    public void addController(Controller controller) {
    }

    public void removeController(Controller controller) {
    }
}
