/* Stand-in for the Blu-ray player's BD-J platform class of this name (see README): only the members the Xlet calls. */
package org.havi.ui;

import java.awt.Frame;

public class HSceneFactory {
    private static final HSceneFactory instance = new HSceneFactory();
    /** The player's video output, a 1920x1080 window opened by the player. */
    public static Frame screen;
    private static HScene scene;

    public static HSceneFactory getInstance() {
        return instance;
    }

    /** The one full-screen scene, made anew after it was disposed. */
    public HScene getDefaultHScene() {
        if (scene == null || scene.getParent() == null) {
            scene = new HScene();
            scene.setBounds(0, 0, 1920, 1080);
            scene.setVisible(false);
            screen.add(scene);
        }
        return scene;
    }
}
