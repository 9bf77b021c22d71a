/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package org.dvb.application;

public class AppID {
    private final int oid;
    private final int aid;

    public AppID(int oid, int aid) {
        this.oid = oid;
        this.aid = aid;
    }

    public int getAID() {
        return aid;
    }

    public String toString() {
        return Integer.toHexString(oid) + ".0x" + Integer.toHexString(aid);
    }
}
