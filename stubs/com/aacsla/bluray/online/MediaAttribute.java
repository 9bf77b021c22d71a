/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package com.aacsla.bluray.online;

import java.math.BigInteger;

public class MediaAttribute {
    /** The disc's AACS volume id, 16 bytes, given to the player as hex in player.volume.id. */
    public byte[] getVolumeID() {
        byte[] value = new BigInteger("1" + System.getProperty("player.volume.id"), 16).toByteArray();
        byte[] id = new byte[16];
        System.arraycopy(value, value.length - 16, id, 0, 16);
        return id;
    }
}
