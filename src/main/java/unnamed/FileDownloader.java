/*
 * Each call opens a connection and fails on any status other than 200. It then streams the body
 * into the file in 8192-byte chunks, checking the cancel flag before every write and reporting
 * each chunk's size to the listener. The flag is volatile so another thread may set it, and it is
 * never cleared, so every later call returns false at once.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Saves resources to files, reporting the bytes received to its listener.
 */
public final class FileDownloader {
    private StatusListener listener;
    private volatile boolean cancelled;

    public final void setListener(StatusListener statusListener) {
        listener = statusListener;
    }

    public final void cancel() {
        cancelled = true;
    }

    /**
     * Returns false once cancelled; an HTTP error or failed write throws.
     */
    public final boolean download(String address, File file) throws IOException {
        if (cancelled) {
            return false;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP error " + connection.getResponseCode() + " for " + address);
        }
        // The file needs a parent path; any missing folders are made.
        file.getParentFile().mkdirs();
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                if (cancelled) {
                    return false;
                }
                out.write(buffer, 0, n);
                if (listener != null) {
                    // The count is this chunk's size, not a running total.
                    listener.onProgress(n);
                }
            }
        } finally {
            out.close();
            in.close();
        }
        return !cancelled;
    }
}
