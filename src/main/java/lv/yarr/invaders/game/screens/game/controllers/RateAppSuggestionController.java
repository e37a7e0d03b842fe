/*
 * On every level change, this controller asks for an app rating if SHIP_5 is opened and no rating
 * has been requested before. The settings flag set after the request ensures it is made only once.
 * The prompt comes on the first level change after the ship opens, not at the moment it opens.
 */
package lv.yarr.invaders.game.screens.game.controllers;

import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.model.ShipModel;
import lv.yarr.invaders.game.model.ShipState;
import lv.yarr.invaders.game.model.events.LevelChangedEvent;
import lv.yarr.invaders.game.screens.game.GameContext;

public class RateAppSuggestionController implements Controller, EventHandler {
    private final GameContext ctx;

    public RateAppSuggestionController(GameContext ctx) {
        this.ctx = ctx;

        ctx.getEvents().addHandler(this, LevelChangedEvent.class);
    }

    @Override
    public void onShow() {
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof LevelChangedEvent) {
            onLevelChange((LevelChangedEvent) event);
        }
    }

    private void onLevelChange(LevelChangedEvent event) {
        InvadersGame app = InvadersGame.inst();

        // The result is used without a null check, so SHIP_5 must be present in the model's ship
        // list.
        ShipModel approxShip = ctx.getModel().findShip(ShipType.SHIP_5);
        boolean approxShipBuilt = approxShip.getState() == ShipState.OPENED;
        if (approxShipBuilt && !app.settings.isAppRateRequested()) {
            app.getActionResolver().rateApp();
            app.settings.setAppRateRequested();
        }
    }

    @Override
    public void update(float delta) {
    }
}
