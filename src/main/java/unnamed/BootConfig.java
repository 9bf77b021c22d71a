/*
 * Reads optional settings from a boot.properties file under the disc's virtual file system root
 * and returns them with defaults. loadProperties fills the shared Properties object once.
 * getTrackingEnabled calls it itself, while getBoolean and getInt read whatever has been loaded
 * and fall back to their defaults if nothing has.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public final class BootConfig {

    private Properties properties;

    public final String getTrackingEnabled() {

        loadProperties();
        String value;

        if ((value = properties.getProperty("trackingEnabled")) == null) {
            value = "false";
        }

        return value;
    }

    ////////////////////////////////////////////////////////////////////////
    // IO methods
    ////////////////////////////////////////////////////////////////////////

    public void loadProperties() {

        // The Properties object is created before the load is tried, so a failed load is not tried
        // again and later lookups see an empty set.
        if (properties != null) {
            return;
        }

        properties = new Properties();

        try {
            FileInputStream propStream =
                    new FileInputStream(
                            System.getProperty("bluray.vfs.root") +
                                    File.separator +
                                    "BDMV/JAR/88888/boot.properties");

            try {
                properties.load(propStream);
            } finally {
                propStream.close();
            }
        } catch (Exception e) {
            // A missing or unreadable file leaves the properties empty.
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {

        try {
            String string;

            // If loadProperties has not run yet, this lookup throws, and the catch returns
            // defaultValue.
            if ((string = properties.getProperty(key)) == null) {
                return defaultValue;
            }

            // Any value other than a case-insensitive "true", such as "yes", gives false.
            return "true".equalsIgnoreCase(string);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Get an integer property value.
     */
    public int getInt(String key, int defaultValue) {

        try {
            // A missing key and a non-numeric value both end in the catch and return the default.
            return Integer.parseInt(properties.getProperty(key));
        } catch (Exception e) {
        }

        return defaultValue;
    }

}
