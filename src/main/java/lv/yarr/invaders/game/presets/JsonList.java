/*
 * Reads and writes JSON files that hold a single list of names. getInternal loads a list from the
 * internal json-list folder. The save methods and main scan asset folders through java.io relative
 * paths and write lists under android/assets/json-list, resolved against the working directory.
 */
package lv.yarr.invaders.game.presets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class JsonList {

    /**
     * One shared Json instance is used both for reading and for pretty-printing.
     */
    public static Json json = new Json();

    public Array<String> items;

    public static JsonList getInternal(String filename) {
        return json.fromJson(JsonList.class, Gdx.files.internal("json-list/" + filename + ".json"));
    }

    public static void saveInternalJsonList(String filename, Array<String> list) throws IOException {
        JsonList jsonList = new JsonList();
        jsonList.items = list;
        String json = JsonList.json.prettyPrint(jsonList);

        // mkdirs creates the folder if it is missing, and FileWriter overwrites any existing file
        // with the same name.
        new File("android/assets/json-list").mkdirs();
        FileWriter fWriter = new FileWriter(new File("android/assets/json-list/" + filename + ".json"));
        fWriter.write(json);
        fWriter.flush();
        fWriter.close();
    }

    public static void saveInternalJsonList(String filename, File directory, Array<String> filenamesToExclude, String... extensions) {
        Array<String> fNames = new Array<>();

        // listFiles returns null when the path is not a readable directory.
        for (File file : directory.listFiles()) {
            if (file.isDirectory()) continue;

            boolean fileAcceptable = false;
            for (String ext : extensions) {
                // A file is accepted if its name ends with any listed extension and is not in the
                // exclusion list, compared with equals.
                if (file.getName().endsWith(ext) && !filenamesToExclude.contains(file.getName(), false)) {
                    fileAcceptable = true;
                    break;
                }
            }

            if (fileAcceptable) {
                // Only the part before the first dot is stored; for example, "ui.atlas" becomes
                // "ui" and "a.b.png" becomes "a".
                fNames.add(file.getName().split("\\.")[0]);
            }
        }

        try {
            saveInternalJsonList(filename, fNames);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void updateResourceLists() {
        // The exclusion entry includes its extension, because it is compared against the full file
        // name.
        saveInternalJsonList("atlases", new File("android/assets/atlases"), new Array<>(new String[] {"splash.atlas"}), "atlas");
        saveInternalJsonList("sounds", new File("android/assets/sounds"), new Array<String>(), "mp3", "wav", "ogg");
    }

    public static void main(String[] args) throws IOException {
        updateResourceLists();
    }
}
