/*
 * Waits for the timer's delay, then scrolls the pane down each frame with speed rising to a cap,
 * until the vertical scroll percentage reaches 1 and the action reports finished. A touch on the
 * pane stops scrolling and calls timer.restart(). The onTimeUp callback, registered with
 * timer.start, sets active again.
 */
package com.soldatix.common.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.soldatix.common.Timer;

public class AutoScrollAction extends Action implements Timer.Listener {

    private static final float DELAY = 10;
    private static final float SPEED_MAX = 20;
    private static final float SPEED_INCR = 20;

    private final ScrollPane scrollPane;
    private final InputListener inputListener;
    private final Timer timer;

    private float speed = 0;
    private boolean active = false;
    private boolean finished = false;

    public AutoScrollAction(final ScrollPane scrollPane) {
        this.scrollPane = scrollPane;
        inputListener = new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                stopScroll();
                // Returning false does not claim the touch, so the scroll pane still handles it.
                return false;
            }
        } ;
        scrollPane.addListener(inputListener);

        timer = new Timer();
        timer.start(DELAY, this);
    }

    @Override
    public void onTimeUp() {
        active = true;
    }

    @Override
    public boolean act(float delta) {
        timer.update(delta);

        if (active) {
            doAutoScroll(delta);
        }

        // Checked every frame even when inactive, so scrolling to the bottom by hand also ends the
        // action.
        if (scrollPane.getScrollPercentY() >= 1) {
            finishAction();
        }

        return finished;
    }

    private void stopScroll() {
        // Touches during the delay or after finishing change nothing.
        if (finished || !active) return;

        active = false;
        speed = 0;
        timer.restart();
    }

    private void finishAction() {
        finished = true;
        scrollPane.removeListener(inputListener);
    }

    private void doAutoScroll(float delta) {
        // Example: speed 0, delta 0.5 gives min(20, 10) = 10 and a 5-unit step; the next such
        // frame reaches the cap of 20.
        speed = Math.min(SPEED_MAX, speed + SPEED_INCR * delta);
        float distance = speed * delta;
        scrollPane.setScrollY(scrollPane.getScrollY() + distance);
    }
}
