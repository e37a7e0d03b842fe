package com.soldatix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import lv.yarr.invaders.game.logic.ShipUpgradeController;
import lv.yarr.invaders.game.model.ShipModel;

public class TimerTest {

    @Test
    public void heldUpgradeRepeatsFromInsideTheListenerUntilReleased() {
        final int[] upgrades = {0};
        ShipUpgradeController controller = new ShipUpgradeController(new ShipUpgradeController.Listener() {
            @Override
            public void tryUpgradeShip(ShipModel model) {
                upgrades[0]++;
            }
        });

        controller.onTouchDown(null);
        controller.update(0.39f);
        assertEquals(0, upgrades[0]);
        // Fires once per update, however long the step; the listener starts the next interval.
        controller.update(5f);
        assertEquals(1, upgrades[0]);
        controller.update(0.34f);
        assertEquals(1, upgrades[0]);
        controller.update(0.02f);
        assertEquals(2, upgrades[0]);

        // Release stops the timer without firing.
        controller.onTouchUp();
        controller.update(5f);
        assertEquals(2, upgrades[0]);
    }

    @Test
    public void restartRunsAgainWithTheLastDurationAndListener() {
        final Timer timer = new Timer();
        final int[] fired = {0};
        timer.start(2f, new Timer.Listener() {
            @Override
            public void onTimeUp() {
                // Already stopped when the listener runs.
                assertFalse(timer.isRunning());
                fired[0]++;
            }
        });
        timer.update(0.5f);
        assertEquals(1.5f, timer.getTimeLeft(), 0.0001f);
        timer.update(1.5f);
        assertEquals(1, fired[0]);
        assertEquals(0f, timer.getTimeLeft(), 0f);

        timer.restart();
        assertTrue(timer.isRunning());
        timer.update(1.9f);
        assertEquals(1, fired[0]);
        timer.update(0.1f);
        assertEquals(2, fired[0]);
    }
}
