/*
 * Reads updateVersion from BDMV/JAR/88888/update.properties under the bluray.vfs.root directory;
 * toString returns that value.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

public final class UpdateVersionReader {
    private Properties properties = new Properties();

    public UpdateVersionReader() {
        String path = System.getProperty("bluray.vfs.root")
                + File.separator
                + "BDMV/JAR/88888/update.properties";
        // Any failure, including a missing file, sets the version to "0"; a file that loads but
        // lacks the key makes toString return null.
        try {
            InputStream fin = new FileInputStream(path);
            try {
                properties.load(fin);
            } finally {
                fin.close();
            }
        } catch (Exception e) {
            properties.setProperty("updateVersion", "0");
        }
    }

    public final String toString() {
        return properties.getProperty("updateVersion");
    }
}
