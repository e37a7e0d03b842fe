/*
 * Builds a Wave for a wave number. The row count and per-row health ranges come from Progression,
 * and each row's upper bound is 10% of the base higher than the previous row's.
 */
package lv.yarr.invaders.game.data;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.entities.Wave;

public class WaveGenerator {

    public Wave generateWave(int waveNum) {
        int colCount = Constants.ENEMIES_IN_ROW;
        int rowCount = Progression.getWaveRowCount(waveNum);

        Array<Vector2> minMax = new Array<>(rowCount);

        for (int i = 0; i < rowCount; i++) {
            minMax.add(getMinMax(waveNum, i));
        }

        long baseLive = getBase(waveNum);
        long minimumHP = baseLive + rowCount;
        return new Wave(colCount, rowCount, minMax, minimumHP);
    }

    private Vector2 getMinMax(int waveNum, int row) {
        long base = getBase(waveNum);
        // A base of 40 on row 2 gives the range (40, 48).
        return new Vector2(base, base + base * 0.1f * row);
    }

    private long getBase(int waveNum) {
        double scale = Progression.getWaveEnemyScale(waveNum);
        // Clamps the double scale into a long and drops any fraction, so 6.19 becomes 6.
        return scale > Long.MAX_VALUE ? Long.MAX_VALUE : (long)scale;
    }
}
