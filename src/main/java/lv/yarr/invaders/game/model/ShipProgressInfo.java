/*
 * Holds one ship type's level table. Each entry is the number of progress steps at that level, so
 * the top level is one past the last entry.
 */
package lv.yarr.invaders.game.model;

import com.badlogic.gdx.utils.Array;

public class ShipProgressInfo {
    private final Array<Integer> progressIntervals;
    private final int maxLevel;

    public ShipProgressInfo(Array<Integer> progressIntervals) {
        this.progressIntervals = progressIntervals;
        this.maxLevel = progressIntervals.size + 1;
    }

    /**
     * With intervals [3, 5], level 1 gives 3, level 2 gives 5, and level 3, the max, throws.
     */
    public int getProgressSteps(int level) {
        final int index = level - 1;
        if (index < 0 || index >= progressIntervals.size) {
            throw new IllegalStateException("Invalid level. Level: " + level + " Max level: " + progressIntervals.size);
        }

        return progressIntervals.get(index);
    }

    public boolean isMaxLevel(int level) {
        return maxLevel == level;
    }

    public int getMaxLevel() {
        return maxLevel;
    }
}
