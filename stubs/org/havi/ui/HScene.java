/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package org.havi.ui;

import java.awt.Container;

/** The Xlet's part of the screen; hidden until shown, and taken off the screen by dispose. */
public class HScene extends Container {
    public void dispose() {
        if (getParent() != null) {
            getParent().remove(this);
        }
    }
}
