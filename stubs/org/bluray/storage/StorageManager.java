/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package org.bluray.storage;

public class StorageManager {
    private static final StorageManager instance = new StorageManager();

    public static StorageManager getInstance() {
        return instance;
    }

    /** The binding unit data area: the player's local storage, absent below storage level 1. */
    public DataAreaInfo getBindingunitDataAreaInfo() {
        boolean present = Integer.getInteger("bluray.localstorage.level", 0) > 0;
        return new DataAreaInfo(present ? System.getProperty("bluray.bindingunit.root") : null,
                Long.getLong("player.buda.capacity", 0));
    }

    /** The application data area. */
    public DataAreaInfo getPersistentDataAreaInfo() {
        return new DataAreaInfo(System.getProperty("dvb.persistent.root"), Long.getLong("player.ada.capacity", 0));
    }
}
