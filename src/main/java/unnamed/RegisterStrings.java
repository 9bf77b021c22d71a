package unnamed;

/**
 * Turns player status register values into the codes sent to the service.
 */
final class RegisterStrings {

    /**
     * The low length bytes are read from most to least significant, each as one character.
     */
    static String intToString(int value, int length) {
        StringBuffer result = new StringBuffer(length);
        // Example: ('f' << 16) | ('r' << 8) | 'a' with length 3 gives "fra".
        for (int shift = (length - 1) * 8; shift >= 0; shift -= 8) {
            result.append((char) ((value >>> shift) & 0xFF));
        }
        return result.toString();
    }
}
