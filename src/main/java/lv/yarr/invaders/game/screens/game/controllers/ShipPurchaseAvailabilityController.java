/*
 * This controller dispatches NewShipAvailableForPurchaseEvent when money rises enough to afford a
 * ship, with CommonShipUnlockData, that could not be afforded before. ignoredShips records every
 * ship type that has been affordable at some point. The constructor seeds it with the ships
 * affordable at start, so those never trigger the event. The set only grows, so a ship that
 * becomes unaffordable and then affordable again does not fire a second time. One money change
 * yields at most one event, however many ships it unlocks.
 */
package lv.yarr.invaders.game.screens.game.controllers;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectSet;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.model.CommonShipUnlockData;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.model.ShipModel;
import lv.yarr.invaders.game.model.events.MoneyChangedEvent;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.events.NewShipAvailableForPurchaseEvent;

public class ShipPurchaseAvailabilityController implements EventHandler, Controller {
    private final GameContext ctx;

    private final GameModel model;

    /**
     * Holds the ship types already counted as affordable. Membership suppresses any further event
     * for that type.
     */
    private final ObjectSet<ShipType> ignoredShips = new ObjectSet<ShipType>();

    public ShipPurchaseAvailabilityController(GameContext ctx) {
        this.ctx = ctx;

        ctx.getEvents().addHandler(this, MoneyChangedEvent.class);

        model = ctx.getModel();
        double money = model.getMoney();

        Array<ShipModel> ships = model.getShips();
        for (ShipModel shipModel : ships) {
            // Only ships with CommonShipUnlockData have a purchase price. Other ships are never
            // tracked or reported.
            if (!(shipModel.getUnlockData() instanceof CommonShipUnlockData)) continue;

            CommonShipUnlockData unlockData = (CommonShipUnlockData) shipModel.getUnlockData();
            // Example: with 100 money, a ship priced 50 is ignored from the start. A ship priced
            // 200 is still tracked and fires once money reaches 200.
            if (unlockData.getPurchasePrice() <= money) {
                ignoredShips.add(shipModel.getType());
            }
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void update(float delta) {
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof MoneyChangedEvent) {
            checkShipPurchaseAvailability();
        }
    }

    private void checkShipPurchaseAvailability() {
        double money = model.getMoney();

        Array<ShipModel> ships = model.getShips();
        boolean newShipAvailable = false;
        for (int i = 0; i < ships.size; i++) {
            ShipModel shipModel = ships.get(i);

            if (ignoredShips.contains(shipModel.getType())) continue;
            if (!(shipModel.getUnlockData() instanceof CommonShipUnlockData)) continue;

            CommonShipUnlockData unlockData = (CommonShipUnlockData) shipModel.getUnlockData();
            double purchasePrice = unlockData.getPurchasePrice();
            if (purchasePrice <= money) {
                ignoredShips.add(shipModel.getType());
                newShipAvailable = true;
            }
        }

        // The flag collapses several newly affordable ships into one dispatch.
        if (newShipAvailable) {
            NewShipAvailableForPurchaseEvent.dispatch(ctx.getEvents());
        }
    }
}
