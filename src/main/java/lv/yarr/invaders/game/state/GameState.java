/*
 * Holds the list of live ships and finds one by the type of its model.
 */
package lv.yarr.invaders.game.state;

import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.entities.Ship;
import lv.yarr.invaders.game.entities.ShipType;

public class GameState {

    public final Array<Ship> ships = new Array<>();

    /**
     * Linear scan that returns the first ship whose model type matches, or null when none matches.
     */
    public Ship getShipByType(ShipType shipType) {
        for (Ship ship : ships) {
            if (ship.getModel().getType() == shipType) return ship;
        }
        return null;
    }

}
