/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package org.davic.media;

public interface SubtitlingLanguageControl extends javax.media.Control {
    boolean isSubtitlingOn();
}
