/*
 * Shows the collect hint once the player is about to afford the second ship for the first time.
 * The part applies only while the player has no money and SHIP_2 is still locked. init listens for
 * earned-money changes on the game context and for money being consumed on the game-wide manager.
 * When pending earnings plus current money reach the purchase price, it shows the hint. If
 * earnings are consumed first, the part ends without showing it.
 */
package lv.yarr.invaders.game.screens.game.controllers.tutorial;

import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.events.EarnedMoneyConsumedEvent;
import lv.yarr.invaders.game.model.CommonShipUnlockData;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.model.ShipModel;
import lv.yarr.invaders.game.model.ShipState;
import lv.yarr.invaders.game.model.events.EarnedMoneyChangedEvent;
import lv.yarr.invaders.game.screens.game.GameContext;

public class CollectTutorialPartHandler extends TutorialPartHandler implements EventHandler {
    /**
     * Set in isActual and read in handle, so isActual must run before any event arrives.
     */
    private GameModel model;
    private double moneyNeeded;

    public CollectTutorialPartHandler(Listener listener) {
        super(TutorialPart.COLLECT, listener);
    }

    @Override
    public boolean isActual(GameContext ctx) {
        model = ctx.getModel();
        // The negated comparison treats zero and negative money as "no money".
        if (!(model.getMoney() > 0)) {
            ShipModel ship = model.findShip(ShipType.SHIP_2);
            return ship.getState() == ShipState.LOCKED;
        }
        return false;
    }

    @Override
    public void init() {
        // Add listeners
        getCtx().getEvents().addHandler(this, EarnedMoneyChangedEvent.class);
        InvadersGame.inst().getEventManager().addHandler(this, EarnedMoneyConsumedEvent.class);

        // Determine amount of money needed
        CommonShipUnlockData unlockData = (CommonShipUnlockData) getCtx().getModel().findShip(ShipType.SHIP_2).getUnlockData();
        moneyNeeded = unlockData.getPurchasePrice();
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof EarnedMoneyChangedEvent) {
            EarnedMoneyChangedEvent e = (EarnedMoneyChangedEvent) event;
            // For example, with a price of 100, 30 in hand and 70 earned, the sum 100 triggers the
            // hint.
            if (e.getEarnedMoney() + model.getMoney() >= moneyNeeded) {
                removeHandlers();
                show();
            }
        } else if (event instanceof EarnedMoneyConsumedEvent) {
            removeHandlers();
            cancel();
        }
    }

    /**
     * The handler is registered with two event managers, so it must be removed from both to stop
     * further calls.
     */
    private void removeHandlers() {
        getCtx().getEvents().removeHandler(this);
        InvadersGame.inst().getEventManager().removeHandler(this);
    }
}
