/*
 * Picks the opened ship with the highest progression rate. Starting at -1 lets any opened ship win
 * the first comparison, ties keep the earlier ship, and null is returned when no ship is opened.
 */
package lv.yarr.invaders.game.common;

import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.model.ShipModel;
import lv.yarr.invaders.game.model.ShipState;

public class GameModelUtil {
    public static ShipModel findBestOpenedShip(GameModel model) {
        ShipModel bestShip = null;
        float progressionRate = -1;
        for (ShipModel shipModel : model.getShips()) {
            if (shipModel.getState() == ShipState.OPENED && shipModel.getTypeData().progressionRate > progressionRate) {
                progressionRate = shipModel.getTypeData().progressionRate;
                bestShip = shipModel;
            }
        }
        return bestShip;
    }
}
