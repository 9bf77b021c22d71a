/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package org.dvb.application;

import standin.DiscPlayer;

public class AppProxy {
    private final AppID id;

    AppProxy(AppID id) {
        this.id = id;
    }

    /** Starting another application of the disc is printed and ends the player's run. */
    public void start() {
        DiscPlayer.started("Application " + id + " started");
    }
}
