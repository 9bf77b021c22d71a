/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package org.dvb.io.ixc;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.util.Hashtable;

import javax.tv.xlet.XletContext;

/** Objects the Xlets of the disc share, by name. */
public class IxcRegistry {
    private static final Hashtable bound = new Hashtable();

    public static void bind(XletContext context, String name, Remote object) {
        // Replaces a bound name; BD-J throws AlreadyBoundException.
        bound.put(name, object);
        System.out.println("IXC bound: " + name);
    }

    public static void unbind(XletContext context, String name) throws NotBoundException {
        if (bound.remove(name) == null) {
            throw new NotBoundException(name);
        }
        System.out.println("IXC unbound: " + name);
    }
}
