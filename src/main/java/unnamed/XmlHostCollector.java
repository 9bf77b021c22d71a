/*
 * Collects the text of every host element, with the tag name matched case-insensitively, into
 * hosts; attributes are ignored.
 */
package unnamed;

import java.util.ArrayList;

public final class XmlHostCollector implements XmlHandler {
    private String currentTag;
    public ArrayList hosts = new ArrayList();

    public final void setTag(String tag) {
        this.currentTag = tag;
    }

    public final void handleAttribute(String name, String value) {
    }

    public final void handleValue(String value) {
        // setTag must be called before any value, since currentTag starts null.
        if (this.currentTag.equalsIgnoreCase("host")) {
            this.hosts.add(value);
        }
    }
}
