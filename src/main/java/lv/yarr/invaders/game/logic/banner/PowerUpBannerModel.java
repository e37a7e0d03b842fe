/*
 * Holds the display state of one power-up banner. This covers the type and duration multiplier it
 * grants, whether claiming it needs a rewarded video, and its countdown.
 */
package lv.yarr.invaders.game.logic.banner;

import lv.yarr.invaders.game.model.PowerUpType;

public class PowerUpBannerModel {
    private PowerUpType powerUpType;
    /**
     * Starts at the full duration. PowerUpBannerHandler overwrites it every frame for ad-backed
     * banners, while totalTime keeps the original length.
     */
    private float timeLeft;
    private float totalTime;
    private float durationMultiplier;
    private boolean activatedByAd;
    private boolean hasAdToActivate;

    public PowerUpBannerModel(PowerUpType powerUpType, float duration, float durationMultiplier, boolean activatedByAd) {
        this.powerUpType = powerUpType;
        this.totalTime = duration;
        this.timeLeft = duration;
        this.durationMultiplier = durationMultiplier;
        this.activatedByAd = activatedByAd;
        // Assumed true until the handler's next update reports what the ads service says.
        this.hasAdToActivate = true;
    }

    public void setHasAdToActivate(boolean hasAdToActivate) {
        this.hasAdToActivate = hasAdToActivate;
    }

    public void setTimeLeft(float timeLeft) {
        this.timeLeft = timeLeft;
    }

    public PowerUpType getPowerUpType() {
        return powerUpType;
    }

    public float getTimeLeft() {
        return timeLeft;
    }

    public float getTotalTime() {
        return totalTime;
    }

    public float getDurationMultiplier() {
        return durationMultiplier;
    }

    public boolean isActivatedByAd() {
        return activatedByAd;
    }

    public boolean hasAdToActivate() {
        return hasAdToActivate;
    }
}
