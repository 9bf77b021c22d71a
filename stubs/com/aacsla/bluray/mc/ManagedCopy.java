/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package com.aacsla.bluray.mc;

public class ManagedCopy {
    /** Whether the player offers managed copies, as set by player.managed.copy. */
    public boolean IsMCMSupported() {
        return Boolean.getBoolean("player.managed.copy");
    }
}
