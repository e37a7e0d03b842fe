/*
 * Turns a held upgrade button into repeated upgrade attempts that speed up over time: touch-down
 * starts a timer, each expiry asks the listener to upgrade and restarts with a shorter interval,
 * and touch-up stops it. A click upgrades only if no timed upgrade happened during the hold, so
 * releasing a long press adds no extra upgrade. The timer advances only through update.
 */
package lv.yarr.invaders.game.logic;

import com.badlogic.gdx.utils.FloatArray;
import com.soldatix.common.Timer;

import lv.yarr.invaders.game.model.ShipModel;

public class ShipUpgradeController implements Timer.Listener {

    private final Listener listener;
    private final Timer timer;

    private final FloatArray upgradeIntervals = new FloatArray();

    private ShipModel model;
    private int upgradesAmount;

    public ShipUpgradeController(Listener listener) {
        timer = new Timer();
        this.listener = listener;
        upgradeIntervals.addAll(
                0.40f,
                0.35f,
                0.23f,
                0.17f,
                0.12f
        );
    }

    public void update(float delta) {
        timer.update(delta);
    }

    public void onTouchDown(ShipModel model) {
        this.model = model;
        upgradesAmount = 0;
        startNextTimer();
    }

    private void onUpgrade() {
        listener.tryUpgradeShip(model);
        upgradesAmount++;
        startNextTimer();
    }

    private void startNextTimer() {
        timer.start(evalTimeToNextUpgrade(), this);
    }

    /**
     * The index is clamped to the last entry: the first wait is 0.40, and after four or more
     * upgrades every wait is 0.12.
     */
    private float evalTimeToNextUpgrade() {
        return upgradeIntervals.get(Math.min(upgradesAmount, upgradeIntervals.size - 1));
    }

    public void onTouchUp() {
        timer.reset();
    }

    public void onClicked() {
        if (upgradesAmount == 0) {
            listener.tryUpgradeShip(model);
        }
    }

    @Override
    public void onTimeUp() {
        onUpgrade();
    }

    public interface Listener {
        void tryUpgradeShip(ShipModel model);
    }
}
