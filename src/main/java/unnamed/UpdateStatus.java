/*
 * Collects the state of a disc update from XML callbacks: the status code, the files to fetch with
 * their sizes and storage names, and which information cards to show. It also holds the playlist
 * and title to use and an optional description image with its position. setTag must be called for
 * an element before handleAttribute, because attributes are routed by the last tag seen and file
 * attributes go to the entry that tag created. getTotalSize then adds the parsed file sizes to the
 * minimum size.
 */
package unnamed;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import javax.tv.xlet.XletContext;

import org.bluray.ti.DiscManager;

public final class UpdateStatus implements XmlHandler {

    public int statusCode;
    public File bumfFile;
    public File busfFile;
    public ArrayList resourceFiles = new ArrayList();
    private ResourceEntry currentFile;
    private String action;
    public String orgId;
    public String discId;
    public FileDownloader downloader;
    public int targetTitle = 1;
    private long minimumSize = 0;
    public int playlistId = 888;
    public boolean updateInfoCard = true;
    public boolean downloadCard = true;
    public boolean storageCard = true;
    public boolean tryAgainCard = true;
    private boolean bumfMode;
    private boolean busfMode;
    public int xCoordinates = 0;
    public int yCoordinates = 0;
    public URL imageUri = null;

    /**
     * Reads the organisation id from the xlet context and the id of the disc currently in the
     * player, and creates the downloader.
     */
    public UpdateStatus(XletContext ctx) {

        downloader = new FileDownloader();
        orgId = (String) ctx.getXletProperty("dvb.org.id");
        DiscManager discMgr = DiscManager.getDiscManager();
        discId = discMgr.getCurrentDisc().getId();
    }

    ////////////////////////////////////////////////////////////////////////
    // Handler methods
    ////////////////////////////////////////////////////////////////////////

    /**
     * Called when an XML tag is starting.
     */
    public final void setTag(String tag) {

        action = tag;

        // bumf and busf mark sections. A busf tag turns the bumf flag off, and no other tag resets
        // either flag, so every later file entry keeps the mark.
        if (action.equals("bumf")) {
            System.out.println("IN BUMF");
            bumfMode = true;
        } else if (action.equals("busf")) {
            System.out.println("IN BUSF");
            bumfMode = false;
            busfMode = true;
        }

        if (
                action.equals("resourceFile") ||
                        action.equals("bumfFile") ||
                        action.equals("busfFile")) {

            // Each resourceFile, bumfFile or busfFile tag adds a new entry, and the attributes
            // that follow fill in that entry.
            currentFile = new ResourceEntry();
            if (bumfMode) {
                currentFile.markPrimary(true);
            }
            if (busfMode) {
                currentFile.markSecondary(true);
            }
            resourceFiles.add(currentFile);

        }

    }

    /**
     * Called when an XML character sequence is found.
     */
    public final void handleValue(String s) {
    }

    /**
     * Called when an XML attribute is found.
     */
    public final void handleAttribute(String name, String value) {

        // A handleAttribute call before any setTag fails here with a NullPointerException, because
        // action is still null.
        if (action.equals("update")) {
            if (name.equals("promptUser")) {
                value.equals("yes");
            } else if (name.equals("targetTitle")) {
                // An unparseable targetTitle becomes 1, the same as the field's starting value.
                targetTitle = parseInt(value, 1);
            } else if (name.equals("minimumRequiredSizeInBytes")) {
                minimumSize = parseLong(value, 0);
            }
        } else if (action.equals("statusCode")) {
            if (name.equals("id")) {
                statusCode = parseInt(value, 0);
            }
        } else if (action.equals("resourceFile") || action.equals("bumfFile") || action.equals("busfFile")) {
            if (name.equals("uri")) {
                currentFile.setUrl(value);
            } else if (name.equals("fileSizeInBytes")) {
                // The size in bytes is summed by getTotalSize.
                currentFile.setSize(value);
            } else
                if (name.equals("localStorage")) {
                    currentFile.setFileName(value);
                    System.out.println("value = " + value);
                }
        } else if (action.equals("updateInfoCard")) {
            // Every attribute of a card element sets the flag, whatever its name; only a
            // case-insensitive "true" turns it on, and the last attribute wins.
            updateInfoCard = "true".equalsIgnoreCase(value);
        } else if (action.equals("downloadCard")) {
            downloadCard = "true".equalsIgnoreCase(value);
        } else if (action.equals("storageCard")) {
            storageCard = "true".equalsIgnoreCase(value);
        } else if (action.equals("tryAgainCard")) {
            tryAgainCard = "true".equalsIgnoreCase(value);
        } else if (action.equals("cards")) {
            if (name.equals("playlistId")) {
                // An unparseable playlistId gives 88888, while a missing one leaves the starting
                // value 888.
                playlistId = parseInt(value, 88888);
            }
        } else if (action.equals("descriptionImage")) {
            if (name.equals("imageUri")) {
                imageUri = parseUrl(value, null);
            } else if (name.equals("xCoordinates")) {
                xCoordinates = parseInt(value, 0);
            } else if (name.equals("yCoordinates")) {
                yCoordinates = parseInt(value, 0);
            }
        }
    }

    private static URL parseUrl(String value, URL defaultValue) {
        try {
            return new URL(value);
        } catch (Exception malformed) {
            return null;
        }
    }

    public final long getTotalSize() {
        // Starts from minimumRequiredSizeInBytes and adds each entry's size: 1000 plus entries of
        // "2048" and "4096" gives 7144. A size that Long.parseLong cannot read throws
        // NumberFormatException here.
        long size = minimumSize;
        for (int i = 0; i < resourceFiles.size(); i++) {
            size += Long.parseLong(((ResourceEntry) resourceFiles.get(i)).getSize());
        }
        return size;
    }

    ////////////////////////////////////////////////////////////////////////
    // Utility methods
    ////////////////////////////////////////////////////////////////////////

    /**
     * Returns 0 when the string can't be parsed.
     */
    private static long parseLong(String string, long defaultValue) {

        try {
            return Long.parseLong(string);
        } catch (Exception numberFormat) {
            return 0;
        }
    }

    /**
     * Returns defaultValue for null or non-numeric input, so parseInt("x", 1) gives 1.
     */
    private static int parseInt(String string, int defaultValue) {

        try {
            return Integer.parseInt(string);
        } catch (Exception numberFormat) {
            return defaultValue;
        }
    }

}
