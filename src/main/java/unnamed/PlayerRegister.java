package unnamed;

import org.bluray.system.RegisterAccess;

/**
 * Reads the player status registers.
 */
final class PlayerRegister {
    static int getPSR(int number) {
        // Asks RegisterAccess for its instance on every call; nothing is cached here.
        return RegisterAccess.getInstance().getPSR(number);
    }
}
