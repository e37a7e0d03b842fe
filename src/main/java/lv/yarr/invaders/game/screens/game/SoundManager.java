/*
 * Loads, at construction, every sound listed in sounds/index.json through the audio backend and
 * keys each one by its entry name. get returns the shared Sound for a name, or null if unknown. If
 * names repeat, the later entry replaces the earlier one in the map. dispose releases every sound
 * and clears the map.
 */
package lv.yarr.invaders.game.screens.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.ObjectMap;

import lv.yarr.invaders.game.common.ResourceIndex;

public class SoundManager implements Disposable {

    private final ObjectMap<String, Sound> sounds = new ObjectMap<>();

    public SoundManager() {
        FileHandle indexFile = Gdx.files.internal("sounds/index.json");
        Array<ResourceIndex.Entry> entries = ResourceIndex.readIndexData(indexFile.readString());
        for (int i = 0; i < entries.size; i++) {
            ResourceIndex.Entry entry = entries.get(i);
            Sound sound = Gdx.audio.newSound(Gdx.files.internal(entry.getPath()));
            sounds.put(entry.getName(), sound);
        }
    }

    @Override
    public void dispose() {
        for (Sound sound : sounds.values()) {
            sound.dispose();
        }
        sounds.clear();
    }

    public Sound get(String soundName) {
        return sounds.get(soundName);
    }
}
