/*
 * Swaps the player-controlled ship when a ControlledShipChangedEvent arrives. The new ship comes
 * from GameState by type and takes over the old ship's x position at full scale, with firing off.
 * The old ship takes the new one's previous x, visibility and disabled flags, scales down to
 * support size and goes into the support list under a new ShipAutopilot. The renderer is told to
 * swap the two, and a SelectedShipChangedEvent then announces the change.
 */
package lv.yarr.invaders.game.controllers;

import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.entities.GameField;
import lv.yarr.invaders.game.entities.Ship;
import lv.yarr.invaders.game.entities.ShipAutopilot;
import lv.yarr.invaders.game.model.ShipModel;
import lv.yarr.invaders.game.model.events.ControlledShipChangedEvent;
import lv.yarr.invaders.game.presets.Settings;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.events.SelectedShipChangedEvent;
import lv.yarr.invaders.game.state.GameState;
import lv.yarr.invaders.game.views.GameRenderer;

/**
 * Panel and ships
 */
public class PanelEventMediator implements com.soldatix.common.eventmanager.EventHandler {
  /**
   * Not set by the constructor; setGameRenderer must be called before the first
   * ControlledShipChangedEvent, because selectShip calls swapShips on it.
   */
  private GameRenderer renderer;

  private final GameContext ctx;
  private final Settings settings;
  private final GameField gameField;
  private final GameState gameState;

  public PanelEventMediator(GameContext ctx, Settings settings, GameField gameField, GameState gameState) {
    this.ctx = ctx;
    this.settings = settings;
    this.gameField = gameField;
    this.gameState = gameState;

    ctx.getEvents().addHandler(this, ControlledShipChangedEvent.class);
  }


//region Overrides
  @Override
  public void handle(EventInfo event, EventParams params) {
    if (event instanceof ControlledShipChangedEvent) {
      onControlledShipChange((ControlledShipChangedEvent)event);
      return;
    }
  }
//endregion

  private void onControlledShipChange(ControlledShipChangedEvent event) {
    ShipModel controlledShip = event.getControlledShip();
    selectShip(controlledShip);
  }

  private void selectShip(ShipModel selectedShipModel) {
    Ship selectedShip = gameState.getShipByType(selectedShipModel.getType());

    // Selecting the ship that is already controlled does nothing, so no autopilot is duplicated
    // and no event is sent.
    if (gameField.controlledShip.equals(selectedShip)) return;

    // The newly selected ship must leave the support list first, or it would be both controlled
    // and autopiloted.
    removeAutopilot(selectedShip);

    Ship oldShip = gameField.controlledShip;

    // The selected ship's old x, visibility and disabled flags are saved before it is changed, so
    // the old ship can take them over in its place.
    float selectedShipOldX = selectedShip.position.x;
    boolean selectedShipOldVisible = selectedShip.isVisible();
    boolean selectedShipOldDisable = selectedShip.isDisabled();
    selectedShip.setScale(1f);
    // Firing is turned off on both ships; the player has to start fire again on the new ship.
    selectedShip.gun.isFireEnabled = false;
    selectedShip.position.x = oldShip.position.x;
    selectedShip.setVisible(true);
    selectedShip.setDisabled(false);
    selectedShip.setPlayerControlled(true);

    oldShip.setScale(Constants.SUPPORT_GUN_SCALE);
    oldShip.gun.isFireEnabled = false;
    oldShip.position.x = selectedShipOldX;
    oldShip.setVisible(selectedShipOldVisible);
    oldShip.setDisabled(selectedShipOldDisable);
    oldShip.setPlayerControlled(false);

    renderer.swapShips(selectedShip, oldShip);

    gameField.controlledShip = selectedShip;
    gameField.supportShips.add(new ShipAutopilot(oldShip));

    SelectedShipChangedEvent.dispatch(ctx.getEvents(), oldShip, selectedShip);
  }

  public void setGameRenderer(GameRenderer renderer) {
    this.renderer = renderer;
  }

  private void removeAutopilot(Ship ship) {
    // Only the first autopilot wrapping this ship is removed, and the loop stops there.
    for (int i = 0; i < gameField.supportShips.size; i++) {
      ShipAutopilot autopilot = gameField.supportShips.get(i);
      if (autopilot.ship.equals(ship)) {
        gameField.supportShips.removeIndex(i);
        break;
      }
    }
  }
}
