/*
 * Plays a named sound from the shared sound manager, but only when the settings allow sound. Each
 * play is scaled by the global sound volume and given a random pitch. A missing sound is logged as
 * an error and skipped.
 */
package lv.yarr.invaders.game.controllers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.presets.Settings;
import lv.yarr.invaders.game.screens.game.SoundManager;

public class AudioController {

    private static final String TAG = AudioController.class.getSimpleName();

    private final Settings settings;
    private final SoundManager soundManager;

    public AudioController(Settings settings) {
        this.settings = settings;
        soundManager  = InvadersGame.inst().soundManager;
    }

    public void play(String soundName, float volume) {
        Sound sound = soundManager.get(soundName);
        // The error is logged whether or not sound is enabled.
        if (sound == null) Gdx.app.error(TAG, "Sound with name \"" + soundName + "\" is not found.");

        if (sound != null && settings.isSoundEnabled()) {
            // Pitch is drawn anew from 1.0 to 1.4 on every call, so repeats of one sound vary; a
            // volume of 0.5 plays at half of Constants.SOUND_VOLUME.
            float pitch = MathUtils.random(1.0f, 1.4f);
            sound.play(Constants.SOUND_VOLUME * volume, pitch, 0);
        }
    }

    public void play(String soundName) {
        play(soundName, 1f);
    }
}
