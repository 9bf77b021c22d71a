/*
 * Callbacks for reporting an error, continuing playback, finishing a download, or download
 * progress.
 */
package unnamed;

public interface StatusListener {
	void handleError(Exception exception);
	void continueDisc();
	void uploadFiles();
	void onProgress(long progress);
}
