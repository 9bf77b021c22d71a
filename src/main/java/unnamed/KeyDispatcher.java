/*
 * Sends each AWT key event to every KeyListener in the listeners list, in list order, while
 * holding PlaybackController.lock so key handling does not interleave with player event handling.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

final class KeyDispatcher implements KeyListener {
    /**
     * Raw list; each element is cast to KeyListener on dispatch, so an element of any other type
     * throws ClassCastException.
     */
    ArrayList listeners = new ArrayList();

    public final void keyTyped(KeyEvent keyEvent) {
        synchronized (PlaybackController.lock) {
            // The size is read once, so a listener appended during dispatch is not called for that
            // event.
            int size = listeners.size();
            for (int n = 0; n < size; n++) {
                ((KeyListener) listeners.get(n)).keyTyped(keyEvent);
            }
        }
    }

    public final void keyReleased(KeyEvent keyEvent) {
        synchronized (PlaybackController.lock) {
            int size = listeners.size();
            for (int n = 0; n < size; n++) {
                ((KeyListener) listeners.get(n)).keyReleased(keyEvent);
            }
        }
    }

    public final void keyPressed(KeyEvent keyEvent) {
        synchronized (PlaybackController.lock) {
            int size = listeners.size();
            for (int n = 0; n < size; n++) {
                ((KeyListener) listeners.get(n)).keyPressed(keyEvent);
            }
        }
    }
}
