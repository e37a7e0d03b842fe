/*
 * Plain holder of a wave's column and row counts, a list of min/max level vectors and a global
 * maximum, all set once in the constructor.
 */
package lv.yarr.invaders.game.entities;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public class Wave {

    public final int cols;
    public final int rows;
    public final Array<Vector2> minMaxLevels;
    public final long globalMax;

    public Wave(int cols, int rows, Array<Vector2> minMaxLevels, long globalMax) {
        this.cols = cols;
        this.rows = rows;
        this.minMaxLevels = minMaxLevels;
        this.globalMax = globalMax;
    }
}
