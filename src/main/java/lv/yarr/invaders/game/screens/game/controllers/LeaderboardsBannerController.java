/*
 * Once at least five ships are open, this controller shows the leaderboard banner and hides it
 * again 30 seconds later. If that count is already reached when the screen is shown, the banner
 * appears after a 5-second timer. Otherwise the controller listens for ship state changes until
 * the count is reached, then unsubscribes and shows the banner at once. Both timers only advance
 * through update, so nothing fires unless update is called.
 */
package lv.yarr.invaders.game.screens.game.controllers;

import com.soldatix.common.Timer;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.model.events.ShipModelChangedEvent;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.events.HideLeaderboardBannerEvent;
import lv.yarr.invaders.game.screens.game.events.ShowLeaderboardBannerEvent;

public class LeaderboardsBannerController implements Controller, EventHandler {
    private static final int SHIPS_UNLOCKED_TRIGGER = 5;
    /**
     * The time the banner stays up before the hide event, in the timer's seconds.
     */
    private static final float BANNER_DURATION = 30;

    private final GameContext ctx;

    private final Timer showTimer = new Timer();
    private final ShowTimerListener showTimerListener = new ShowTimerListener();

    private final Timer hideTimer = new Timer();
    private final HideTimerListener hideTimerListener = new HideTimerListener();

    public LeaderboardsBannerController(GameContext ctx) {
        this.ctx = ctx;
    }

    @Override
    public void onShow() {
        int shipsOpened = ctx.getModel().getOpenedShipsCount();
        if (shipsOpened < SHIPS_UNLOCKED_TRIGGER) {
            ctx.getEvents().addHandler(this, ShipModelChangedEvent.class);
        } else {
            // A short fixed delay, in seconds, before the banner shows for a player who already
            // meets the threshold.
            showTimer.start(5, showTimerListener);
        }
    }

    private void show() {
        ShowLeaderboardBannerEvent.dispatch(ctx.getEvents());
        // Each show arms the hide timer, so every show is followed by a hide after
        // BANNER_DURATION.
        hideTimer.start(BANNER_DURATION, hideTimerListener);
    }

    private void hide() {
        HideLeaderboardBannerEvent.dispatch(ctx.getEvents());
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof ShipModelChangedEvent) {
            onShipModelChange((ShipModelChangedEvent) event);
        }
    }

    private void onShipModelChange(ShipModelChangedEvent event) {
        // Only state changes can alter the opened-ship count, so other change types are ignored.
        if (event.getType() != ShipModelChangedEvent.Type.STATE) return;

        int shipsOpened = ctx.getModel().getOpenedShipsCount();
        if (shipsOpened >= SHIPS_UNLOCKED_TRIGGER) {
            // Unregistering first means later ship changes cannot show the banner again within
            // this controller's life.
            ctx.getEvents().removeHandler(this);
            show();
        }
    }

    @Override
    public void update(float delta) {
        showTimer.update(delta);
        hideTimer.update(delta);
    }

    private class ShowTimerListener implements Timer.Listener {
        @Override
        public void onTimeUp() {
            show();
        }
    }

    private class HideTimerListener implements Timer.Listener {
        @Override
        public void onTimeUp() {
            hide();
        }
    }
}
