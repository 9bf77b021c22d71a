/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package org.davic.net;

/** Unchecked here, as the Xlet builds locators both inside and outside a catch of it. */
public class InvalidLocatorException extends RuntimeException {
    public InvalidLocatorException(String message) {
        super(message);
    }
}
