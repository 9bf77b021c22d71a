/*
 * readAll loads a resource through the class loader, decodes it as UTF-8 and appends it 1024
 * characters at a time. The constructor only stores a path, and callers pass it back in.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads a text file held in the Xlet's jar.
 */
final class FileText {
    final String file;

    FileText(String path) {
        file = path;
    }

    StringBuffer readAll(String path) throws IOException {
        InputStream in = FileText.class.getClassLoader().getResourceAsStream(path);
        // A missing resource becomes an IOException.
        if (in == null) {
            throw new IOException("Not in the jar: " + path);
        }
        StringBuffer text = new StringBuffer();
        Reader reader = new InputStreamReader(in, "UTF-8");
        try {
            char[] chars = new char[1024];
            for (int n = reader.read(chars); n != -1; n = reader.read(chars)) {
                text.append(chars, 0, n);
            }
        } finally {
            reader.close();
        }
        return text;
    }
}
