/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package org.bluray.ti;

public class Disc {
    private final String id;

    Disc(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
