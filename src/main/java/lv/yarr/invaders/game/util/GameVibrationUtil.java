/*
 * Triggers vibration feedback for boss events through the game's vibrationManager, with a single
 * pulse or a pulse sequence depending on platform.
 */
package lv.yarr.invaders.game.util;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import lv.yarr.invaders.game.InvadersGame;

public class GameVibrationUtil {
    private static final long PAUSE_DURATION = 200;
    private static final int VIBRATION_DURATION = 200;

    public static void vibrateOnBossPartKilled() {
        InvadersGame.inst().vibrationManager.vibrateSimple(VIBRATION_DURATION);
    }

    public static void vibrateOnBossDefeated() {
        // iOS takes the single-duration call; other platforms get a sequence starting with 0, then
        // three VIBRATION_DURATION values separated by PAUSE_DURATION.
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
            InvadersGame.inst().vibrationManager.vibrateSimple(VIBRATION_DURATION);
        } else {
            InvadersGame.inst().vibrationManager.vibrate(0, VIBRATION_DURATION, PAUSE_DURATION, VIBRATION_DURATION, PAUSE_DURATION, VIBRATION_DURATION);
        }
    }
}
