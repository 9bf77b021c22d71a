/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package org.bluray.vfs;

import java.io.File;

public class VFSManager {
    private static final VFSManager instance = new VFSManager();

    public static VFSManager getInstance() {
        return instance;
    }

    /** The player remounts the disc with the update at the next title change; here it is printed. */
    public void requestUpdating(String manifestFile, String signatureFile, boolean initBackupRegs) {
        if (!new File(manifestFile).isFile() || !new File(signatureFile).isFile()) {
            throw new IllegalArgumentException("No such file: " + manifestFile + " or " + signatureFile);
        }
        System.out.println("VFS update requested: manifest " + manifestFile + ", signature " + signatureFile);
    }
}
