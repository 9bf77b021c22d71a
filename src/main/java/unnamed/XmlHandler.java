/*
 * Receives parse events: the current tag name, text values, and attribute name-value pairs.
 */
package unnamed;

public interface XmlHandler {
    void setTag(String tag);

    void handleValue(String value);

    void handleAttribute(String name, String value);
}
