/*
 * When a level is failed, this controller makes every enemy blink. A stage action sequence
 * animates one shared opacity value, and each update copies that value onto every enemy. When the
 * sequence ends, enemies are set back to full opacity and LevelFailedStateFinishedEvent is
 * dispatched. A further failure while blinking replaces the running sequence, so the finish event
 * comes from the latest sequence only.
 */
package lv.yarr.invaders.game.screens.game.controllers;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Array;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.common.CustomActions;
import lv.yarr.invaders.game.common.MutableFloat;
import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.GameScreen;
import lv.yarr.invaders.game.screens.game.events.LevelFailedEvent;
import lv.yarr.invaders.game.screens.game.events.LevelFailedStateFinishedEvent;

public class EnemiesEffectsController implements Controller, EventHandler {

    private final GameContext ctx;
    private final GameScreen.Data data;

    /**
     * Holds the running blink sequence and the opacity value it drives. A single instance is
     * reused for every failure.
     */
    private final LevelFailedEffect levelFailedEffect;

    private static final float LEVEL_FAILED_EFFECT_DURATION = 1f;

    public EnemiesEffectsController(GameContext ctx) {
        this.ctx = ctx;
        this.data = ctx.getData();

        ctx.getEvents().addHandler(this, LevelFailedEvent.class);

        levelFailedEffect = new LevelFailedEffect();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void update(float delta) {
        levelFailedEffect.update(delta);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof LevelFailedEvent) {
            onLevelFailed((LevelFailedEvent) event);
        }
    }

    private void onLevelFailed(LevelFailedEvent event) {
        levelFailedEffect.start(LEVEL_FAILED_EFFECT_DURATION);
    }

    private class LevelFailedEffect implements Runnable {

        private static final int BLINK_STEPS = 3;

        /**
         * Non-null only while a blink sequence is queued on the stage root. It is used to cancel
         * that sequence on restart and to gate update.
         */
        private Action effect;

        private final MutableFloat opacity = new MutableFloat();

        public void start(float duration) {
            Stage stage = ctx.getRenderer().getStage();
            // Removing the old sequence stops it from also writing opacity. Its final run step
            // then never fires, so only one finish event is dispatched.
            if (effect != null) {
                stage.getRoot().removeAction(effect);
            }

            // reset animation for all enemies
            Array<Enemy> enemies = data.gameField.getEnemies();
            for (int i = 0; i < enemies.size; i++) {
                Enemy enemy = enemies.get(i);
                enemy.animationTicksLeft = 0;
            }

            // Each of the BLINK_STEPS fade-out and fade-in pairs gets an equal share of the
            // duration. With 1 second and 3 steps, each half lasts 1/6 ≈ 0.167 s, and the pairs
            // add up to the full second.
            float stepHalfDuration = duration / (BLINK_STEPS * 2);

            SequenceAction blinkAction = Actions.sequence();
            // The first step targets full opacity, so the blinks start from 1 whatever value an
            // earlier, cancelled sequence left behind.
            blinkAction.addAction(CustomActions.changeFloatAction(opacity, 1f));
            for (int i = 0; i < BLINK_STEPS; i++) {
                blinkAction.addAction(CustomActions.changeFloatAction(opacity, 0f, stepHalfDuration, Interpolation.pow2Out));
                blinkAction.addAction(CustomActions.changeFloatAction(opacity, 1f, stepHalfDuration, Interpolation.pow2Out));
            }
            // The last step runs this object's run method, which restores opacity and dispatches
            // the finish event.
            blinkAction.addAction(Actions.run(this));

            stage.getRoot().addAction(blinkAction);

            effect = blinkAction;
        }

        public void update(float delta) {
            // Enemy opacity is only overwritten while a sequence is running. Between failures,
            // enemies keep whatever opacity run left them with.
            if (effect != null) {
                setEnemiesOpacity(opacity.getValue());
            }
        }

        private void setEnemiesOpacity(float opacity) {
            Array<Enemy> enemies = data.gameField.getEnemies();
            for (int i = 0; i < enemies.size; i++) {
                Enemy enemy = enemies.get(i);
                enemy.setOpacity(opacity);
            }
        }

        @Override
        public void run() {
            setEnemiesOpacity(1f);
            // Clearing effect here stops update from copying opacity. The next start then has
            // nothing to remove.
            effect = null;

            LevelFailedStateFinishedEvent.dispatch(ctx.getEvents());
        }
    }
}
