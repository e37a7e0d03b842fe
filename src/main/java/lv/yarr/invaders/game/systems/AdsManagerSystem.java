/*
 * Drives the banner ad from game events while honouring a no-ads purchase. The constructor
 * registers for NoAdsPurchasedEvent and AdBannerEvent and shows the banner at once unless no-ads
 * was bought, and dispose unregisters. Hide requests are keyed, so several callers can hide the
 * banner at the same time, and it comes back only after every key that hid it has asked to show it
 * again.
 */
package lv.yarr.invaders.game.systems;

import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import java.util.HashSet;
import java.util.Set;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.events.AdBannerEvent;
import lv.yarr.invaders.game.events.NoAdsPurchasedEvent;
import lv.yarr.invaders.game.external.ads.AdsService;

public class AdsManagerSystem extends AppSystemAdapter implements EventHandler {

    /**
     * Keys of callers that currently hide the banner. Being a set, repeated HIDE events from one
     * key count once.
     */
    private final Set<String> hideHolders = new HashSet<>();

    public AdsManagerSystem() {
        InvadersGame.inst().getEventManager().addHandler(this,
            NoAdsPurchasedEvent.class,
            AdBannerEvent.class
        );

        if (!isNoAds()) {
            getAdsService().showBanner();
        }
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof NoAdsPurchasedEvent) {
            getAdsService().hideBanner();
        } else if (event instanceof AdBannerEvent) {
            onBannerEvent(((AdBannerEvent) event));
        }
    }

    private AdsService getAdsService() {
        return InvadersGame.inst().getActionResolver().getAdsService();
    }

    private boolean isNoAds() {
        return InvadersGame.inst().settings.isNoAdsPurchased();
    }

    private void onBannerEvent(AdBannerEvent event) {
        // After a no-ads purchase all banner events are ignored, so the banner hidden by
        // NoAdsPurchasedEvent stays hidden.
        if (isNoAds()) return;

        switch (event.getAction()) {
            case SHOW:
                // Example: HIDE a, HIDE b, SHOW a leaves {b}, so the banner stays hidden until
                // SHOW b empties the set. A SHOW for a key that never hid it still shows the
                // banner if the set is empty.
                hideHolders.remove(event.getKey());
                if (hideHolders.isEmpty()) {
                    getAdsService().showBanner();
                }
                break;

            case HIDE:
                hideHolders.add(event.getKey());
                getAdsService().hideBanner();
                break;
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        InvadersGame.inst().getEventManager().removeHandler(this);
    }
}
