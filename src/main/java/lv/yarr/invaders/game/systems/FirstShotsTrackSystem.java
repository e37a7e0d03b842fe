/*
 * Counts player bullet batches added to the game field and logs a first-shots analytics event on
 * the fifth one. A flag in preferences makes this happen once across launches. The system
 * subscribes as a bullets listener only while the flag is unset, and after triggering it
 * unsubscribes on a later frame.
 */
package lv.yarr.invaders.game.systems;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.analytics.Analytics;
import lv.yarr.invaders.game.common.PreferencesHelper;
import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.GameField;
import lv.yarr.invaders.game.presets.Util;
import lv.yarr.invaders.game.screens.game.GameContext;

public class FirstShotsTrackSystem extends AppSystemAdapter implements GameField.BulletsListener {

    private static final String KEY_TRACKED = "tracked";
    private static final int SHOTS_TO_TRIGGER_EVENT = 5;

    private final GameContext ctx;
    private final PreferencesHelper prefs = new PreferencesHelper("first_shots_tracking");
    private boolean tracked;

    /**
     * Not persisted, so a session that ends before five shots starts counting from zero on the
     * next launch.
     */
    private int shotsFired = 0;

    public FirstShotsTrackSystem(GameContext ctx) {
        this.ctx = ctx;
        tracked = prefs.getBoolean(KEY_TRACKED, false);

        if (!tracked) {
            ctx.getData().gameField.addBulletsListener(this);
        }
    }

    @Override
    public void onBulletsAdded(Array<Bullet> bullets) {
        if (!tracked) {
            if (bullets.size > 0) {
                // We are interested only in player's shots
                if (bullets.first().owner == Bullet.Owner.Player) {
                    // Each call counts as one shot however many bullets it carries. Only the first
                    // bullet's owner is checked.
                    shotsFired++;
                    if (shotsFired >= SHOTS_TO_TRIGGER_EVENT) {
                        trigger();
                    }
                }
            }
        }
    }

    @Override
    public void onBulletRemoved(Bullet bullet) {
    }

    private void trigger() {
        tracked = true;
        // Removal from the listener list is posted for later rather than done inside the listener
        // callback. Until it runs, the tracked guard turns further calls into no-ops.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                ctx.getData().gameField.removeBulletsListener(FirstShotsTrackSystem.this);
            }
        });

        prefs.putBoolean(KEY_TRACKED, true);

        String timePlayedFormatted = Util.formatTimeWithoutSpaces((int) InvadersGame
                .inst()
                .getTimePlayedTrackSystem()
                .getTimePlayed());

        Analytics.logFirstShots(timePlayedFormatted);
    }
}
