/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package org.bluray.ti.selection;

import org.bluray.ti.Title;

public interface TitleContext {
    void start(Title title, boolean restart);
}
