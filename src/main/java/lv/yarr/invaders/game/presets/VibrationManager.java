/*
 * Forwards vibration requests to Gdx.input only while the cached vibration setting is on.
 */
package lv.yarr.invaders.game.presets;

import com.badlogic.gdx.Gdx;

public class VibrationManager {

    private final Settings settings;

    public VibrationManager(Settings settings) {
        this.settings = settings;
    }

    public void vibrateSimple(int milliseconds) {
        if (settings.isVibrationEnabled()) {
            Gdx.input.vibrate(milliseconds);
        }
    }

    public void vibrate(long... pattern) {
        if (settings.isVibrationEnabled()) {
            // A repeat index of -1 plays the pattern once.
            Gdx.input.vibrate(pattern, -1);
        }
    }
}
