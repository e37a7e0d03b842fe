/*
 * Shows the ship purchase hint once the player holds enough money for SHIP_2. The part applies
 * while that ship is locked. init reads the purchase price and shows the hint at once if the money
 * already covers it. Otherwise it rechecks the money on each EarnedMoneyConsumedEvent.
 */
package lv.yarr.invaders.game.screens.game.controllers.tutorial;

import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.events.EarnedMoneyConsumedEvent;
import lv.yarr.invaders.game.model.CommonShipUnlockData;
import lv.yarr.invaders.game.model.ShipState;
import lv.yarr.invaders.game.screens.game.GameContext;

public class ShipPurchaseTutorialPartHandler extends TutorialPartHandler implements EventHandler {
    private double moneyNeeded;

    public ShipPurchaseTutorialPartHandler(Listener listener) {
        super(TutorialPart.SHIP_PURCHASE, listener);
    }

    @Override
    public boolean isActual(GameContext ctx) {
        return ctx.getModel().findShip(ShipType.SHIP_2).getState() == ShipState.LOCKED;
    }

    @Override
    public void init() {
        // Determine amount of money needed
        CommonShipUnlockData unlockData = (CommonShipUnlockData) getCtx().getModel().findShip(ShipType.SHIP_2).getUnlockData();
        moneyNeeded = unlockData.getPurchasePrice();

        // For example, with a price of 100 and 80 in hand, it waits. A consumed event that brings
        // money to 120 then shows the hint.
        if (enoughMoney()) {
            show();
        } else {
            // Add listeners
            InvadersGame.inst().getEventManager().addHandler(this, EarnedMoneyConsumedEvent.class);
        }
    }

    private boolean enoughMoney() {
        return getCtx().getModel().getMoney() >= moneyNeeded;
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof EarnedMoneyConsumedEvent) {
            if (enoughMoney()) {
                InvadersGame.inst().getEventManager().removeHandler(this);
                show();
            }
        }
    }
}
