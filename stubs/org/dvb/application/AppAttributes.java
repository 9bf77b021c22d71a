/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package org.dvb.application;

public class AppAttributes {
    private final AppID id;

    AppAttributes(AppID id) {
        this.id = id;
    }

    public AppID getIdentifier() {
        return id;
    }
}
