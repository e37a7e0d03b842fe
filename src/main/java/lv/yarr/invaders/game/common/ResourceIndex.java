/*
 * Command-line tool that scans a directory for files with a given suffix and writes an index.json
 * beside them. Each entry holds the file's name without extension and its path relative to the
 * directory's parent. readIndexData parses that JSON back into entries. main indexes the effects
 * and sounds directories under the working directory, and one static Json instance serves both
 * writing and reading.
 */
package lv.yarr.invaders.game.common;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;

public class ResourceIndex {
    private static final Json json = new Json(JsonWriter.OutputType.json);

    public static void main(String[] args) {
        indexDir(new File("effects"), new SuffixFileFilter(".pe"));
        indexDir(new File("sounds"), new SuffixFileFilter(".wav"));
    }

    public static void indexDir(File root, FileFilter fileFilter) {
        if (!root.isDirectory()) {
            throw new IllegalArgumentException("Root file is not a directory!");
        }
        Array<Entry> entries = new Array<Entry>();
        // Only direct children that match the filter are listed; subdirectories are not searched.
        File[] children = root.listFiles(fileFilter);
        for (int i = 0; i < children.length; i++) {
            File file = children[i];
            String name = getNameWithoutExtension(file);
            // The path is the directory's own name plus the file name, for example sounds/hit.wav.
            Entry entry = new Entry(name, root.getName() + "/" + file.getName());
            entries.add(entry);
        }

        String indexContent = json.toJson(entries, Array.class, Entry.class);

        File indexFile = new File(root, "index.json");

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(indexFile));
            writer.write(indexContent);
            writer.close();
        } catch (IOException ex) {
            throw new RuntimeException("Error writing to the index file: " + indexFile, ex);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ex) {
                    // close quietly
                }
            }
        }
        System.out.println("\"" + root + "\" indexed. " + children.length + " entries found.");
    }

    public static Array<Entry> readIndexData(String indexData) {
        return json.fromJson(Array.class, Entry.class, indexData);
    }

    /**
     * Cuts at the last dot, so explosion.big.pe becomes explosion.big; a name without a dot is
     * kept whole.
     */
    private static String getNameWithoutExtension(File file) {
        String fileName = file.getName();
        int pos = fileName.lastIndexOf('.');
        if (pos != -1) {
            fileName = fileName.substring(0, pos);
        }
        return fileName;
    }

    /**
     * The no-argument constructor lets Json create entries when reading the index.
     */
    public static class Entry {
        String name;
        String path;

        public Entry() {
        }

        public Entry(String name, String path) {
            this.name = name;
            this.path = path;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }

    private static class SuffixFileFilter implements FileFilter {
        private final String suffix;

        public SuffixFileFilter(String suffix) {
            this.suffix = suffix;
        }

        @Override
        public boolean accept(File pathname) {
            // Case-sensitive suffix match on the file name only.
            return pathname.getName().endsWith(suffix);
        }
    }
}
