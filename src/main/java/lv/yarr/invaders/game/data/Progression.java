/*
 * Pure static formulas for ship and wave scaling, used by the ship type builder, the upgrade
 * calculator and the wave generator. Each method is stateless, and only the damage level scale
 * reads its ShipType argument.
 */
package lv.yarr.invaders.game.data;

import lv.yarr.invaders.game.entities.ShipType;

public abstract class Progression {

    /**
     * Level 0 costs 10. Levels below 4 cost 33^level, so level 3 gives 35937. From level 4 both
     * the base and the exponent grow: level 4 gives 25.5^4, about 422825.
     */
    public static double getShipBasePrice(float level, ShipType tag) {
        if (level == 0) {
            return 10f;
        }

        double basePow = 33d;
        if (level < 4) {
            return Math.pow(basePow, level);
        }

        basePow = 23f + (level - 2f) / 0.8f;
        float base = level - (level - 4f) / 4f;

        return Math.pow(basePow, base);
    }

    public static double getShipPriceScale(int level, ShipType tag) {
        return Math.pow(1.17d, level);
    }

    public static double getShipDamageLevelScale(int level, ShipType tag) {
        if (tag == ShipType.SHIP_1) {
            Math.max(level, Math.pow(1.07d, level - 1));
            return Math.max(level, Math.pow(1.07d, level - 1));
        }
        return (level - 1) * 0.7f + Math.pow(1.07d, level - 1);
    }

    public static float getShipDamageMultiplier(float level, ShipType tag) {
        float base = (2.5f + level / 5f);
        float exp = (level * (1f + level / 25f));

        return (float) Math.pow(base, exp);
    }

    public static int getShipMaxSpeedLevel(float level, ShipType tag) {
        return Math.min((int)(5 * level) + 40, 99);
    }

    /////////////////////// WAVES

    public static double getWaveEnemyScale(int waveNumber) {
        // Waves 0 and 1 give 2. Later waves grow by 4 per wave until 1.2^n overtakes that line at
        // wave 26 (about 114.5 against 104).
        return waveNumber < 2 ? 2d : Math.max(waveNumber * 4, Math.pow(1.2d, waveNumber));
    }

    public static int getWaveRowCount(int waveNumber) {
        return waveNumber < 30 ? 2 : waveNumber < 75 ? 3 : 4;
    }
}
