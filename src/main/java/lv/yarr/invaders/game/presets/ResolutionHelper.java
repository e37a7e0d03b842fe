/*
 * Sets IS_IPAD once, when the class is first loaded, by testing whether screen height divided by
 * width is below 1.5.
 */
package lv.yarr.invaders.game.presets;

import com.badlogic.gdx.Gdx;

public class ResolutionHelper {

    public static final boolean IS_IPAD;

    static {
        float y = Gdx.graphics.getHeight();
        float x = Gdx.graphics.getWidth();
        IS_IPAD = (y / x) < 1.5f;
    }

}
