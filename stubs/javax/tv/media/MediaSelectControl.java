/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package javax.tv.media;

public interface MediaSelectControl extends javax.media.Control {
    void addMediaSelectListener(MediaSelectListener listener);

    void removeMediaSelectListener(MediaSelectListener listener);
}
