/*
 * Builds a new 1080 by 1344 GameField for the game screen. The player's controlled ship is placed
 * at the origin at full scale, and every other opened ship is scaled to SUPPORT_GUN_SCALE and
 * wrapped in a ShipAutopilot as a support ship. Only after the ships are set up is the first enemy
 * wave filled from the wave generator and enemy pool. All ship instances come from GameState by
 * type.
 */
package lv.yarr.invaders.game.controllers;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.data.WaveGenerator;
import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.entities.GameField;
import lv.yarr.invaders.game.entities.Gun;
import lv.yarr.invaders.game.entities.Ship;
import lv.yarr.invaders.game.entities.ShipAutopilot;
import lv.yarr.invaders.game.gamebase.CallablePool;
import lv.yarr.invaders.game.model.ShipModel;
import lv.yarr.invaders.game.model.ShipState;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.state.GameState;

public abstract class GameFieldLoader {

  public static GameField load(GameContext ctx,
                               GameState gameState, WaveGenerator waveGenerator, Pool<Ship> shipPool,
                               Pool<Gun> gunPool, CallablePool<Enemy> enemyPool) {
    GameField field = new GameField(ctx, 1080f, 1344f);
    initGuns(field, gameState, shipPool, gunPool);

    field.fillLevel(waveGenerator, enemyPool);
    return field;
  }

  private static void initGuns(GameField field, GameState gameState, Pool<Ship> shipPool, Pool<Gun> gunPool) {
    field.controlledShip = getControlledShip(gameState, shipPool, gunPool);
    field.controlledShip.setScale(1f);
    field.controlledShip.position.set(0f, 0f);
    field.controlledShip.setPlayerControlled(true);

    Array<ShipModel> ships = InvadersGame.inst().getGameModel().getShips();
    for (ShipModel shipModel : ships) {
      // Locked ships are skipped, and so is the controlled one; the model is compared by
      // reference.
      if (shipModel.getState() == ShipState.OPENED && shipModel != field.controlledShip.getModel()) {
        Ship supportShip = gameState.getShipByType(shipModel.getType());
        supportShip.setScale(Constants.SUPPORT_GUN_SCALE);
        supportShip.position.set(0f, 0f);

        // Each support ship gets its own autopilot; PanelEventMediator later removes or adds these
        // wrappers when the controlled ship changes.
        field.supportShips.add(new ShipAutopilot(supportShip));
      }
    }
  }

  private static Ship getControlledShip(GameState gameState, Pool<Ship> shipPool, Pool<Gun> gunPool) {
    ShipModel controlledShipModel = InvadersGame.inst().getGameModel().getControlledShip();
    return gameState.getShipByType(controlledShipModel.getType());
  }
}
