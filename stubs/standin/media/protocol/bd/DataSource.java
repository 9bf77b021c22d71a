/* Stand-in for the Blu-ray player's disc source (see README): JMF finds it for bd:// locators through
 * the protocol prefix that DiscPlayer registers; its content goes to standin.media.content.bluray.Handler. */
package standin.media.protocol.bd;

import javax.media.Time;

public class DataSource extends javax.media.protocol.DataSource {
    public String getContentType() {
        return "bluray";
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public void start() {
    }

    public void stop() {
    }

    public Object getControl(String type) {
        return null;
    }

    public Object[] getControls() {
        return new Object[0];
    }

    public Time getDuration() {
        return DURATION_UNKNOWN;
    }
}
