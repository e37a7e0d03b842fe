/*
 * Checks that WaveGenerator keeps six columns while adding rows as the level rises: two rows at
 * level 1, three at 30 and four at 75. Each row of a wave gets a range of levels starting from the
 * wave's base.
 */
package lv.yarr.invaders.game.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import lv.yarr.invaders.game.entities.Wave;

public class WaveGeneratorTest {

    @Test
    public void wavesGrowRowsAndLivesWithTheLevel() {
        WaveGenerator generator = new WaveGenerator();

        Wave first = generator.generateWave(1);
        assertEquals(6, first.cols);
        assertEquals(2, first.rows);
        assertEquals(3, generator.generateWave(30).rows);
        assertEquals(4, generator.generateWave(75).rows);

        // Wave 10 has base 40: row 0 holds 40..40, row 1 holds 40..44.
        Wave tenth = generator.generateWave(10);
        assertEquals(40f, tenth.minMaxLevels.get(1).x, 0f);
        assertEquals(44f, tenth.minMaxLevels.get(1).y, 0.001f);
    }
}
