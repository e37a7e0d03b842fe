/*
 * Catalogue of ship kinds with a lookup key, display name, image name and progression rate. The
 * image name is "cannon" plus the prefix, so SHIP_3 gives "cannon3" and SPECIAL_1 gives
 * "cannon-special1". A negative rate, used only by the two specials, marks a dynamic progression
 * rate. fromKey scans all values and returns null for an unknown key.
 */
package lv.yarr.invaders.game.entities;

public enum ShipType {
    SHIP_1("ship_1", "Blaster", "1", 0),
    SHIP_2("ship_2", "Double barrel", "2", 1),
    SHIP_3("ship_3", "Trident", "3", 2),
    SHIP_4("ship_4", "Shard launcher", "4", 3),
    SHIP_5("ship_5", "Rocket launcher", "5", 4),
    SHIP_6("ship_6", "Wide barrel", "6", 5),
    SHIP_7("ship_7", "Liner", "7", 6),
    SHIP_8("ship_8", "Double wide barrel", "8", 7),
    SHIP_9("ship_9", "Triple rocket launcher", "9", 8),
    SHIP_10("ship_10", "Wide rocket launcher", "10", 9),
    SHIP_11("ship_11", "Hawk", "11", 10),
    SHIP_12("ship_12", "Deep shard launcher", "12", 11),
    SHIP_13("ship_13", "Sine launcher", "13", 12),
    SHIP_14("ship_14", "The Bat!", "14", 13),
    SPECIAL_1("special_1", "Laser", "-special1", -1),
    SPECIAL_2("special_2", "Shocker", "-special2", -1);

    public final String key;
    public final String displayName;
    public final String imageName;
    public final int progressionRate;

    ShipType(String key, String displayName, String imagePrefix, int progressionRate) {
        this.key = key;
        this.displayName = displayName;
        this.imageName = "cannon" + imagePrefix;
        this.progressionRate = progressionRate;
    }

    public boolean hasDynamicProgressionRate() {
        return progressionRate < 0;
    }

    public static ShipType fromKey(String key) {
        for (ShipType t : ShipType.values()) {
            if (t.key.equals(key)) {
                return t;
            }
        }
        return null;
    }
}
