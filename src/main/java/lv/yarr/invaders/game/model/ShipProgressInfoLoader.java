/*
 * Reads the internal JSON file data/ships_progress.txt, an array of entries that each hold a ship
 * key and a list of progress intervals. It maps each key's ShipType to a ShipProgressInfo built
 * from that list. Every call rereads the file and returns a fresh map.
 */
package lv.yarr.invaders.game.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import java.util.HashMap;
import java.util.Map;

import lv.yarr.invaders.game.entities.ShipType;

public class ShipProgressInfoLoader {
    public static Map<ShipType, ShipProgressInfo> load() {
        FileHandle dataFile = Gdx.files.internal("data/ships_progress.txt");
        Json json = new Json();
        Array<ShipProgressEntry> infoArray = json.fromJson(Array.class, ShipProgressEntry.class, dataFile);

        Map<ShipType, ShipProgressInfo> info = new HashMap<>();
        for (ShipProgressEntry shipProgressEntry : infoArray) {
            ShipType shipType = ShipType.fromKey(shipProgressEntry.key);
            if (shipType == null) {
                // An unknown key aborts the whole load. A repeated key replaces the earlier entry.
                throw new IllegalStateException("Invalid json configuration. Wrong key: " + shipProgressEntry.key);
            }

            ShipProgressInfo progressInfo = new ShipProgressInfo(shipProgressEntry.progress);

            info.put(shipType, progressInfo);
        }

        return info;
    }

    private static class ShipProgressEntry {
        String key;
        Array<Integer> progress;
    }
}
