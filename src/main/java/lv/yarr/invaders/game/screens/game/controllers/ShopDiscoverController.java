/*
 * This controller dispatches DiscoverShopEvent once five minutes have passed since the app was
 * first launched. The remaining time is measured when the controller is constructed, and the timer
 * only advances through update. If the five minutes have already passed at construction, the timer
 * is never started.
 */
package lv.yarr.invaders.game.screens.game.controllers;

import com.badlogic.gdx.utils.TimeUtils;
import com.soldatix.common.Timer;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.events.DiscoverShopEvent;
import lv.yarr.invaders.game.screens.game.GameContext;

public class ShopDiscoverController implements Controller, Timer.Listener {
    private static final long DISCOVER_TIME_MILLIS = 1000 * 60 * 5; // 5 minutes

    private final GameContext ctx;

    private final Timer discoverTimer = new Timer();

    public ShopDiscoverController(GameContext ctx) {
        this.ctx = ctx;

        InvadersGame app = InvadersGame.inst();
        long firstTimeLaunched = app.settings.getFirstTimeLaunched();
        // Example: first launch 2 minutes ago gives 300000 − 120000 = 180000 ms, so the timer is
        // set for 180 s.
        long timeToDiscover = DISCOVER_TIME_MILLIS - (TimeUtils.millis() - firstTimeLaunched);
        if (timeToDiscover > 0) {
            // timer counts in seconds
            discoverTimer.start(timeToDiscover / 1000f, this);
        }
    }

    @Override
    public void onShow() {
    }

    @Override
    public void update(float delta) {
        discoverTimer.update(delta);
    }

    @Override
    public void onTimeUp() {
        DiscoverShopEvent.dispatch(ctx.getEvents());
    }
}
