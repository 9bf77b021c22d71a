/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package org.dvb.application;

public class AppsDatabaseEvent extends java.util.EventObject {
    public AppsDatabaseEvent(Object source) {
        super(source);
    }
}
