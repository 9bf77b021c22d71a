/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package org.bluray.net;

import org.davic.net.InvalidLocatorException;

/** A place on the disc: a title, or a playlist with its play item and mark; -1 leaves a part out. */
public class BDLocator {
    private final int title;
    private final int playList;
    private final int playItem;
    private final int mark;

    public BDLocator(String disc, int titleNum, int playListId) {
        this(disc, titleNum, playListId, -1, -1, null);
    }

    public BDLocator(String disc, int titleNum, int playListId, int playItemId, int markId, String[] components) {
        if (playListId > 99999) {
            throw new InvalidLocatorException("Playlist id has five digits at most: " + playListId);
        }
        title = titleNum;
        playList = playListId;
        playItem = playItemId;
        mark = markId;
    }

    public int getTitleNumber() {
        return title;
    }

    public int getPlayListId() {
        return playList;
    }

    public String toString() {
        StringBuffer url = new StringBuffer("bd://");
        if (title >= 0) {
            url.append("TITLE:").append(title).append('.');
        }
        if (playList >= 0) {
            url.append("PLAYLIST:").append(String.format("%05d", playList)).append('.');
        }
        if (playItem >= 0) {
            url.append("ITEM:").append(playItem).append('.');
        }
        if (mark >= 0) {
            url.append("MARK:").append(mark).append('.');
        }
        return url.substring(0, url.length() - 1);
    }
}
