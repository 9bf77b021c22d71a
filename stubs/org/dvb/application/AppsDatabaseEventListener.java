/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package org.dvb.application;

public interface AppsDatabaseEventListener extends java.util.EventListener {
    void newDatabase(AppsDatabaseEvent event);

    void entryAdded(AppsDatabaseEvent event);

    void entryChanged(AppsDatabaseEvent event);

    void entryRemoved(AppsDatabaseEvent event);
}
