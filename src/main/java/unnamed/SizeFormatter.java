package unnamed;

import java.text.NumberFormat;

/**
 * Formats a byte count as whole kilobytes or megabytes.
 */
public final class SizeFormatter {

    public static String format(long nBytes) {

        String string;

        // Below 1 MiB the size is shown in whole KB, e.g. 1536 bytes gives "1 KB"; at or above it,
        // in whole MB, rounded down.
        if (nBytes < 0x100000) {
            string = " KB";
            nBytes /= 0x400;
        }

        else {
            string = " MB";
            nBytes /= 0x100000;
        }

        // Digits are grouped by the default locale, e.g. "1,024 MB".
        return NumberFormat.getInstance().format(nBytes) + string;
    }
}
