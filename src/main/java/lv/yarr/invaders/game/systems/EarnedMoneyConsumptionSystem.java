/*
 * On each EarnedMoneyConsumedEvent, logs a collect to analytics with the formatted play time and
 * then may show an interstitial ad. The first collect for each instance never shows an ad. No ad
 * shows while exactly one ship is opened. After an ad is shown, a timer blocks further ads for
 * AD_FREQUENCY_CAP. update must run every frame to advance that timer, and dispose unregisters the
 * handler.
 */
package lv.yarr.invaders.game.systems;

import com.soldatix.common.Timer;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.analytics.Analytics;
import lv.yarr.invaders.game.events.EarnedMoneyConsumedEvent;
import lv.yarr.invaders.game.external.ads.AdsService;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.presets.Util;

public class EarnedMoneyConsumptionSystem extends AppSystemAdapter implements EventHandler {

    /**
     * In the same units as the deltaTime that update feeds into the timer.
     */
    private static final float AD_FREQUENCY_CAP = 45; // 45 seconds

    private final Timer adLimiterTimer = new Timer();

    private final GameModel model;
    private boolean freeCollectionPeriod;
    private boolean freeCollectUsed;

    public EarnedMoneyConsumptionSystem() {
        InvadersGame app = InvadersGame.inst();
        app.getEventManager().addHandler(this, EarnedMoneyConsumedEvent.class);

        model = app.getGameModel();
        // Read once at construction. checkFreeCollectionPeriod only ever turns it from true to
        // false, so once the opened ship count leaves 1, this instance never re-enters the free
        // period.
        freeCollectionPeriod = isFreeCollectionPeriod();
    }

    private boolean isFreeCollectionPeriod() {
        return model.getOpenedShipsCount() == 1;
    }

    @Override
    public void update(float deltaTime) {
        adLimiterTimer.update(deltaTime);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof EarnedMoneyConsumedEvent) {
            onEarnedMoneyConsumed();
        }
    }

    private void onEarnedMoneyConsumed() {
        String timePlayedFormatted = Util.formatTimeWithoutSpaces((int) InvadersGame
                .inst()
                .getTimePlayedTrackSystem()
                .getTimePlayed());
        Analytics.logCollect(timePlayedFormatted);

        // freeCollectUsed is a plain field, so every newly built instance gets one more ad-free
        // collect.
        if (!freeCollectUsed) {
            freeCollectUsed = true;
            return;
        }

        // A running timer means an ad was shown less than AD_FREQUENCY_CAP ago.
        if (checkFreeCollectionPeriod() || adLimiterTimer.isRunning()) return;

        InvadersGame app = InvadersGame.inst();

        if (!isNoAdsPurchased()) {
            AdsService adsService = app.getActionResolver().getAdsService();
            // The cap timer starts only when an ad is actually shown, so if no interstitial is
            // loaded, the next collect may try again.
            if (adsService.isInterstitialLoaded()) {
                adLimiterTimer.start(AD_FREQUENCY_CAP);
                adsService.showInterstitial();
            }
        }
    }

    private boolean checkFreeCollectionPeriod() {
        if (freeCollectionPeriod) {
            freeCollectionPeriod = isFreeCollectionPeriod();
        }

        return freeCollectionPeriod;
    }

    private boolean isNoAdsPurchased() {
        return InvadersGame.inst().settings.isNoAdsPurchased();
    }

    @Override
    public void dispose() {
        InvadersGame.inst().getEventManager().removeHandler(this);
    }
}
