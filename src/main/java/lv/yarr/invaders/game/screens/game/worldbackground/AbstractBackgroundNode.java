/*
 * Group base for world backgrounds, with empty hooks that WorldBackgroundGroup calls around its
 * show and hide animations.
 */
package lv.yarr.invaders.game.screens.game.worldbackground;

import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class AbstractBackgroundNode extends Group {
    public void beforeShow() {}
    public void afterShow() {}
    public void beforeHide() {}
    public void afterHide() {}
}
