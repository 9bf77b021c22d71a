/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package javax.tv.media;

public class MediaSelectEvent extends java.util.EventObject {
    public MediaSelectEvent(Object source) {
        super(source);
    }
}
