/*
 * Holds one downloadable resource as strings, namely its URL, size text and target file name, plus
 * two flags that ResourceLoader reads to choose which downloaded files it records as bumfFile and
 * busfFile.
 */
package unnamed;

public final class ResourceEntry {
    private String url;
    private String size;
    private String fileName;
    private boolean primary;
    private boolean secondary;

    static {
        String[] extensions = new String[]{
            "BUMF",
            "BUSF",
            "m2t",
            "clp",
            "clp",
            "jar",
            "bdj",
            "png",
            "idx",
            "prp"
        };
    }

    /**
     * Both flags start false; markPrimary and markSecondary turn them on.
     */
    public ResourceEntry() {
        primary = false;
        secondary = false;
    }

    public final void setUrl(String val) {
        url = val;
    }

    public final void setSize(String val) {
        size = val;
    }

    public final void setFileName(String val) {
        fileName = val;
    }

    public final String getUrl() {
        return url;
    }

    public final String getSize() {
        return size;
    }

    public final String getFileName() {
        return fileName;
    }

    public final boolean isPrimary() {
        return primary;
    }

    public final void markPrimary(boolean val) {
        primary = true;
    }

    public final boolean isSecondary() {
        return secondary;
    }

    public final void markSecondary(boolean val) {
        secondary = true;
    }
}
