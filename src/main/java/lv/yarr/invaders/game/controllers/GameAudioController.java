/*
 * Adds per-name rate limiting on top of LimitingAudioController's per-category caps. play drops a
 * sound if the same name played within the interval, and player fire uses its own interval, which
 * can be switched. forcePlay skips this check but records the time, so later play calls for that
 * name are throttled from that moment. Switching the player fire mode changes its interval and its
 * category cap together.
 */
package lv.yarr.invaders.game.controllers;

import com.badlogic.gdx.utils.ObjectMap;

import lv.yarr.invaders.game.presets.Settings;

public class GameAudioController extends LimitingAudioController {

    private static final int DEFAULT_PLAYER_FIRE_SOUNDS_LIMIT = 10;
    private static final int INCREASED_PLAYER_FIRE_SOUNDS_LIMIT = 15;

    /**
     * Last play time in milliseconds for each sound name, shared by every category that uses the
     * name.
     */
    private final ObjectMap<String, Long> lastPlayed = new ObjectMap<String, Long>();

    private long playIntervalMillis;
    private long playerFirePlayIntervalMillis;
    private final long increasedPlayerFirePlayIntervalMillis;

    public GameAudioController(Settings settings, long playIntervalMillis, long increasedPlayerFirePlayIntervalMillis) {
        super(settings);
        this.playIntervalMillis = playIntervalMillis;
        // The player fire interval starts equal to the general one and only differs after
        // setIncreasedPlayerFireSoundsLimit.
        this.playerFirePlayIntervalMillis = playIntervalMillis;
        this.increasedPlayerFirePlayIntervalMillis = increasedPlayerFirePlayIntervalMillis;
        // category 2: player fire sounds, category 3: limited to 5 at once
        super.limit(SoundCategories.PLAYER_FIRE, DEFAULT_PLAYER_FIRE_SOUNDS_LIMIT);
        super.limit(SoundCategories.ENEMY_FIRE, 5);
    }

    public void setIncreasedPlayerFireSoundsLimit() {
        this.playerFirePlayIntervalMillis = increasedPlayerFirePlayIntervalMillis;
        super.changeLimit(SoundCategories.PLAYER_FIRE, INCREASED_PLAYER_FIRE_SOUNDS_LIMIT);
    }

    public void setDefaultPlayerFireSoundsLimit() {
        this.playerFirePlayIntervalMillis = playIntervalMillis;
        super.changeLimit(SoundCategories.PLAYER_FIRE, DEFAULT_PLAYER_FIRE_SOUNDS_LIMIT);
    }

    public void forcePlay(String soundName, int category) {
        forcePlay(soundName, 1, category);
    }

    public void forcePlay(String soundName, float volume, int category) {
        lastPlayed.put(soundName, System.currentTimeMillis());
        super.play(soundName, volume, category);
    }

    @Override
    public void play(String soundName, float volume, int category) {
        if (shouldPlay(soundName, category == SoundCategories.PLAYER_FIRE ? playerFirePlayIntervalMillis : playIntervalMillis))
            super.play(soundName, volume, category);
    }

    private boolean shouldPlay(String soundName, long intervalMillis) {
        boolean result = true;

        Long lastPlayedTime = lastPlayed.get(soundName);
        if (lastPlayedTime != null) {
            // Example: interval 100 ms and last play at 1000. A call at 1080 is dropped and keeps
            // 1000 as the mark, while a call at 1101 plays and moves the mark. The test is
            // strictly greater, so a call at exactly 1100 is dropped, and a name's first call
            // always plays.
            if (System.currentTimeMillis() - lastPlayedTime > intervalMillis)
                lastPlayed.put(soundName, System.currentTimeMillis());
            else
                result = false;

        } else {
            lastPlayed.put(soundName, System.currentTimeMillis());
        }

        return result;
    }



}
