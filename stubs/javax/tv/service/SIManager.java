/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package javax.tv.service;

import org.bluray.net.BDLocator;
import org.bluray.ti.Title;

public class SIManager {
    public static SIManager createInstance() {
        return new SIManager();
    }

    /** The disc's titles are the only services: a title locator gives its title. */
    public Object getService(BDLocator locator) {
        return new Title(locator.getTitleNumber());
    }
}
