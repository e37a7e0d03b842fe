/*
 * Shows the controls hint after the player lifts a finger a set number of times. Only TOUCH_UP
 * input events count. When the counter reaches zero, the handler unsubscribes and shows the hint.
 * The part always applies.
 */
package lv.yarr.invaders.game.screens.game.controllers.tutorial;

import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.events.GameInputEvent;

public class ControlsTutorialPartHandler extends TutorialPartHandler implements EventHandler {
    /**
     * Starting at 1 means the first touch-up triggers the hint. Raising it requires that many
     * releases.
     */
    private int touchesToShow = 1;

    public ControlsTutorialPartHandler(Listener listener) {
        super(TutorialPart.CONTROLS, listener);
    }

    @Override
    public void init() {
        getCtx().getEvents().addHandler(this, GameInputEvent.class);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof GameInputEvent) {
            onGameInput((GameInputEvent) event);
        }
    }

    private void onGameInput(GameInputEvent event) {
        if (event.getType() == GameInputEvent.Type.TOUCH_UP) {
            touchesToShow--;
            // Unsubscribing first keeps later touches from calling show again.
            if (touchesToShow <= 0) {
                getCtx().getEvents().removeHandler(this);
                show();
            }
        }
    }

    @Override
    public boolean isActual(GameContext ctx) {
        return true;
    }
}
