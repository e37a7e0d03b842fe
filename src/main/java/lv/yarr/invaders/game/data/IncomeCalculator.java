/*
 * Estimates earnings from ship firepower: per second, a ship earns its damage times its shots per
 * second times its gun's bulletCount, scaled by Constants.IDLE_INCOME_MULTIPLIER.
 * getIncomePerSecond sums this over every ship that is not LOCKED, and the period methods multiply
 * that rate by a span of time and round the result.
 */
package lv.yarr.invaders.game.data;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.common.GameModelUtil;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.model.ShipModel;
import lv.yarr.invaders.game.model.ShipState;

public abstract class IncomeCalculator {

    public static final long secondsInHalfDay = 12 * 60 * 60;
    public static final long secondsInOneHour = 60 * 60;;

    /**
     * Rounds half up: 10 s at 2.34 per second gives 23.4, and floor(23.9) is 23.
     */
    public static double getIncomeForTimePeriodOneDayUnlimited(GameModel gameModel, long seconds) {
        double incomePerSecond = getIncomePerSecond(gameModel);
        // Rounded to a whole amount in double, so income past the long range is not capped.
        return Math.floor(seconds * incomePerSecond + 0.5);
    }

    /**
     * Same as the unlimited form, except that any span over 43200 seconds counts as 43200.
     */
    public static double getIncomeForTimePeriodOneDayLimited(GameModel gameModel, long seconds) {
        double incomePerSecond = getIncomePerSecond(gameModel);
        return Math.floor(Math.min(seconds, secondsInHalfDay) * incomePerSecond + 0.5);
    }

    /**
     * Converts hours to seconds, so 0.5 hours at 2 per second gives 3600.
     */
    public static double getHourIncomeUnlimited(GameModel gameModel, float hours) {
        double incomePerSecond = getIncomePerSecond(gameModel);
        return Math.floor(hours * incomePerSecond * secondsInOneHour + 0.5);
    }

    /**
     * Same formula as getIncomePerSecond, but applied only to the one ship that GameModelUtil
     * picks instead of summed over all ships.
     */
    public static double getIncomePerSecondForBestShip(GameModel gameModel) {
        double income = 0;

        final ShipModel shipModel = GameModelUtil.findBestOpenedShip(gameModel);
        // one tick lasts 1/60 of a second
        final float reloadSeconds = shipModel.getReloadTicks() * Constants.GAME_TICK_TIME;
        final float shotsPerSecond = 1f/reloadSeconds;

        income += shipModel.getDamage() * shotsPerSecond * ShipTypeRepository.getGunType(shipModel.getType()).bulletCount;

        return Constants.IDLE_INCOME_MULTIPLIER * income;
    }

    public static double getIncomePerSecond(GameModel gameModel) {
        double income = 0;

        // Worked case: 60 reload ticks is 1 s, so a ship with damage 10 and a two-bullet gun adds
        // 20 before the multiplier.
        for (ShipModel shipModel : gameModel.getShips()) {
            if (shipModel.getState() == ShipState.LOCKED) {
                continue;
            }
            // one tick lasts 1/60 of a second
            final float reloadSeconds = shipModel.getReloadTicks() * Constants.GAME_TICK_TIME;
            final float shotsPerSecond = 1f/reloadSeconds;

            income += shipModel.getDamage() * shotsPerSecond * ShipTypeRepository.getGunType(shipModel.getType()).bulletCount;
        }

        return Constants.IDLE_INCOME_MULTIPLIER * income;
    }
}
