/*
 * Empty IxcRemote object that PlaybackController.init binds under the name TitleChangeHandler.
 */
package unnamed;

public final class TitleChangeHandler implements IxcRemote {
}
