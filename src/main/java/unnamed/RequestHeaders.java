package unnamed;

import javax.tv.xlet.XletContext;

import com.aacsla.bluray.online.MediaAttribute;

/**
 * The headers of the boot loader POST, and the disc identity sent in its body.
 */
final class RequestHeaders extends PairLog {
    private final String organizationId;

    RequestHeaders(XletContext context, String host, BootConfig settings) {
        // Read from the Xlet context once, when the headers are built.
        organizationId = (String) context.getXletProperty("dvb.org.id");
        record("Content-Type", "application/x-www-form-urlencoded");
        record("Host", host);
        // The tracking setting travels as a header, not in the body.
        record("trackingEnabled", settings.getTrackingEnabled());
    }

    String getOrganizationId() {
        return organizationId;
    }

    /**
     * The AACS volume id as lower-case hex, two digits a byte.
     */
    static String readVolumeId() {
        byte[] id = new MediaAttribute().getVolumeID();
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < id.length; i++) {
            // OR-ing in 0x100 always gives three hex digits, and substring drops the leading 1.
            // Byte 0x0A gives "10a", then "0a".
            hex.append(Integer.toHexString((id[i] & 0xFF) | 0x100).substring(1));
        }
        return hex.toString();
    }

    /**
     * The host up to its first dot, or all of it when it has none.
     */
    static String beforeDot(String host) {
        int dot = host.indexOf('.');
        // Example: "bd.studio.example" gives "bd".
        return dot < 0 ? host : host.substring(0, dot);
    }
}
