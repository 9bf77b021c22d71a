/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package org.bluray.system;

/** Player status registers, set by the player as system properties player.psr.N. */
public class RegisterAccess {
    private static final RegisterAccess instance = new RegisterAccess();

    public static RegisterAccess getInstance() {
        return instance;
    }

    public int getPSR(int number) {
        return Integer.getInteger("player.psr." + number, 0);
    }
}
