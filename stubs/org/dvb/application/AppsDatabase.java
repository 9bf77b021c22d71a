/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package org.dvb.application;

import java.util.Enumeration;
import java.util.Vector;

/** The disc's applications: their ids, in hex, are listed in player.apps under the org id dvb.org.id. */
public class AppsDatabase {
    private static final AppsDatabase instance = new AppsDatabase();
    private final Vector listeners = new Vector();

    public static AppsDatabase getAppsDatabase() {
        return instance;
    }

    public void addListener(AppsDatabaseEventListener listener) {
        listeners.addElement(listener);
    }

    public void removeListener(AppsDatabaseEventListener listener) {
        listeners.removeElement(listener);
    }

    public Enumeration getAppAttributes(CurrentServiceFilter filter) {
        Vector apps = new Vector();
        String[] ids = System.getProperty("player.apps", "").split(",");
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].startsWith("0x")) {
                apps.addElement(new AppAttributes(new AppID(
                        (int) Long.parseLong(System.getProperty("dvb.org.id", "0"), 16),
                        Integer.parseInt(ids[i].substring(2), 16))));
            }
        }
        return apps.elements();
    }

    /** Null for an application that is not on the disc. */
    public AppProxy getAppProxy(AppID id) {
        // Any id gives a proxy here, listed or not; the public class gives null for unknown ids.
        return id == null ? null : new AppProxy(id);
    }

    /** Sent by the player when a title change brings a new database. */
    public void newDatabase() {
        Vector current = (Vector) listeners.clone();
        for (int i = 0; i < current.size(); i++) {
            ((AppsDatabaseEventListener) current.elementAt(i)).newDatabase(new AppsDatabaseEvent(this));
        }
    }
}
