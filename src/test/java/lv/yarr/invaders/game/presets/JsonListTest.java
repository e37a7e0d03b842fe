/*
 * Runs the JsonList tool from the project root, then reads back its JSON under
 * android/assets/json-list. It checks that the atlas list is exactly "main" and "game_hud", and
 * that the sound list has one entry per .wav file in android/assets/sounds.
 */
package lv.yarr.invaders.game.presets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import org.junit.Test;

import java.io.File;

public class JsonListTest {

    @Test
    public void mainListsTheAtlasesAndSoundsOfTheAssetFolder() throws Exception {
        // Run from the project root, as the tool expects.
        JsonList.main(new String[0]);

        Array<String> atlases = read("atlases");
        assertTrue(atlases.contains("main", false));
        assertTrue(atlases.contains("game_hud", false));
        assertEquals(2, atlases.size);

        Array<String> sounds = read("sounds");
        assertEquals(new File("android/assets/sounds").list((dir, name) -> name.endsWith(".wav")).length, sounds.size);
    }

    private static Array<String> read(String name) {
        // Each file is parsed with the tool's own Json into a JsonList, and its items are
        // returned.
        return JsonList.json.fromJson(JsonList.class, new FileHandle(new File("android/assets/json-list/" + name + ".json"))).items;
    }
}
