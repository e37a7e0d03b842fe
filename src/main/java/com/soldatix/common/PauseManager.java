package com.soldatix.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectSet;

/**
 * The game is paused while at least one key holds the pause. Each holder releases only its own key.
 */
public class PauseManager {
    private static final String TAG = PauseManager.class.getSimpleName();

    /**
     * A set, so holding twice with one key logs an error and still needs only one release.
     */
    private final ObjectSet<String> holders = new ObjectSet<>();

    public void holdPause(String key) {
        if (!holders.add(key)) {
            Gdx.app.error(TAG, "Pause is already held by " + key);
        }
    }

    public void releasePause(String key) {
        if (!holders.remove(key)) {
            Gdx.app.error(TAG, "Pause is not held by " + key);
        }
    }

    /**
     * Drops every holder at once. Later releases of those keys then log an error.
     */
    public void releaseAll() {
        holders.clear();
    }

    /** @return 0 while the pause is held, the delta otherwise. */
    public float affect(float delta) {
        return holders.size > 0 ? 0f : delta;
    }
}
