/*
 * Shows the power-up banner hint a fixed time after the part starts, using a one-shot libGDX Timer
 * task. The part always applies.
 */
package lv.yarr.invaders.game.screens.game.controllers.tutorial;

import com.badlogic.gdx.utils.Timer;

import lv.yarr.invaders.game.screens.game.GameContext;

public class PowerUpBannerTutorialPartHandler extends TutorialPartHandler {

    /**
     * The delay is in seconds, as libGDX Timer.schedule expects.
     */
    private static final float DELAY = 7f;

    public PowerUpBannerTutorialPartHandler(Listener listener) {
        super(TutorialPart.POWER_UP_BANNER, listener);
    }

    @Override
    public boolean isActual(GameContext ctx) {
        return true;
    }

    @Override
    public void init() {
        // Nothing here cancels the task once it is scheduled.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                PowerUpBannerTutorialPartHandler.this.show();
            }
        }, DELAY);
    }
}
