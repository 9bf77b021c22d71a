/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package javax.tv.service.selection;

import javax.tv.xlet.XletContext;

import org.bluray.ti.Title;
import org.bluray.ti.selection.TitleContext;

import standin.DiscPlayer;

public class ServiceContextFactory {
    private static final ServiceContextFactory instance = new ServiceContextFactory();

    public static ServiceContextFactory getInstance() {
        return instance;
    }

    /** The title context of the Xlet: starting a title is printed and ends the player's run. */
    public Object getServiceContext(XletContext context) {
        return new TitleContext() {
            public void start(Title title, boolean restart) {
                DiscPlayer.started("Title " + title.getTitleNumber() + " started");
            }
        };
    }
}
