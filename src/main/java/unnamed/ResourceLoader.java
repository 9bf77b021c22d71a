/*
 * Background thread that downloads every listed resource into the disc's binding-unit folder and
 * reports back to the owning xlet through its StatusListener methods. It builds the folder from
 * the bluray.bindingunit.root property, orgId and discId, logs each entry, then downloads entries
 * in list order while recording the primary and secondary files in the shared UpdateStatus.
 * Finishing every download calls uploadFiles, a cancelled download calls continueDisc, and any
 * exception calls handleError.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

final class ResourceLoader extends Thread {
    private final BDLiveXlet owner;

    ResourceLoader(BDLiveXlet xlet) {
        owner = xlet;
    }

    public final void run() {
        UpdateStatus status = BDLiveXlet.configOf(owner);
        StatusListener listener = owner;
        ArrayList resources = status.resourceFiles;
        StringBuffer sb = new StringBuffer();
        sb.append(System.getProperty("bluray.bindingunit.root"));
        sb.append(File.separator);
        sb.append(status.orgId);
        sb.append(File.separator);
        sb.append(status.discId);
        String folder = sb.toString();
        status.downloader.setListener(listener);
        try {
            int length = resources.size();
            for (int j = 0; j < length; j++) {
                ResourceEntry resource = (ResourceEntry) resources.get(j);
                System.out.println("resource[" + j + "] = " + resource.getFileName() + " " + resource.isPrimary() + " " + resource.isSecondary());
            }
            length = resources.size();
            for (int k = 0; k < length; k++) {
                ResourceEntry resource = (ResourceEntry) resources.get(k);
                File resourceFile = resolveInFolder(folder, resource.getFileName());
                // The file is recorded before its download runs, so a cancelled or failed run can
                // leave bumfFile or busfFile pointing to a file that was not fully written.
                if (resource.isPrimary())
                    status.bumfFile = resourceFile;
                if (resource.isSecondary())
                    status.busfFile = resourceFile;
                // A false result means cancelled. Later resources are skipped and uploadFiles is
                // never called.
                if (!status.downloader.download(resource.getUrl(), resourceFile)) {
                    listener.continueDisc();
                    return;
                }
            }
            listener.uploadFiles();
        } catch (Exception ex) {
            // Any exception, including an out-of-folder name, ends the run through handleError.
            listener.handleError(ex);
        }
    }

    /**
     * Rejects names that resolve outside the folder after canonicalization, such as ones with ..
     * segments. The prefix ends in a separator, so a sibling folder like "abc2" does not pass as
     * inside "abc".
     */
    private static File resolveInFolder(String folder, String name) throws IOException {
        File file = new File(folder, name);
        String basePath = new File(folder).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!file.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Resource file outside folder: " + name);
        }
        return file;
    }
}
