/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package org.dvb.media;

public interface SubtitleListener extends java.util.EventListener {
    void subtitleStatusChanged(java.util.EventObject event);
}
