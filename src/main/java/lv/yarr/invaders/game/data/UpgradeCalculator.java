/*
 * Turns a ship model and an upgrade level into the price, damage and reload time for that level.
 * It combines the ship's type data with Progression curves and rounds small results to whole
 * numbers.
 */
package lv.yarr.invaders.game.data;

import lv.yarr.invaders.game.entities.Ship;
import lv.yarr.invaders.game.model.ShipModel;

public abstract class UpgradeCalculator {

    public static double getUpgradePrice(ShipModel shipModel, int currentLevel) {
        double scale = Progression.getShipPriceScale(currentLevel, shipModel.getType());
        return roundSmallNumbers(shipModel.getTypeData().basePrice * scale);
    }

    public static double getDamage(ShipModel shipModel, int currentLevel) {
        Ship.Type typeData = shipModel.getTypeData();
        double scale = Progression.getShipDamageLevelScale(currentLevel, shipModel.getType());
        return roundSmallNumbers(typeData.gunType.bulletType.baseDamage * typeData.damageMultiplier * scale);
    }

    public static int getReloadTicks(ShipModel shipModel, int currentLevel) {
        Ship.Type typeData = shipModel.getTypeData();
        return Ship.getReloadTicks(currentLevel, typeData.maxSpeedLevel, typeData.gunType);
    }

    /**
     * Values in (0, 1] round up to 1, so 0.3 becomes 1. Other values below 10000 round to the
     * nearest integer, so 12.5 becomes 13. Values of 10000 and above pass through unchanged.
     */
    private static double roundSmallNumbers(double number) {
        if (number > 0 && number <= 1) {
            number = Math.ceil(number);
        } else if (number < 10000) {
            number = Math.round(number);
        }
        return number;
    }
}
