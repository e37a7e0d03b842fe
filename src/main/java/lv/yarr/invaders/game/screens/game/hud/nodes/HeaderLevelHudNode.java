/*
 * Drives the level header: the current level number, one indicator for the next boss or daily boss
 * level, and a progress bar. Model events refresh the labels and start short animations: a scale
 * pop on a new level, a star particle effect on completion and a blink on failure.
 * LevelProgressController recomputes the target ratio from the model every frame and eases the
 * displayed bar toward it, with speed that grows with the gap.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;
import com.soldatix.common.graphics.ParticleEffectX;
import com.soldatix.common.scene2d.ParticleEffectActor;
import com.github.czyzby.lml.annotation.LmlActor;

import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.model.events.LevelChangedEvent;
import lv.yarr.invaders.game.model.events.NextBossLevelChangedEvent;
import lv.yarr.invaders.game.model.events.NextDailyBossLevelChangedEvent;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.events.LevelCompletedEvent;
import lv.yarr.invaders.game.screens.game.events.LevelFailedEvent;
import lv.yarr.invaders.game.screens.game.hud.GameHud;

public class HeaderLevelHudNode extends LmlHudNode implements EventHandler {
    private static final String TAG = HeaderLevelHudNode.class.getSimpleName();

    // LML Actors
    @LmlActor Group groupBossLevelInfo;
    @LmlActor Group groupDailyBossLevelInfo;
    @LmlActor Label lblDailyBossLevelNumber;
    @LmlActor Label lblBossLevelNumber;
    @LmlActor Label lblLevelNumber;
    @LmlActor Group levelProgressGroup;
    @LmlActor Stack levelUpEffectHolder;
    @LmlActor ParticleEffectActor levelUpStarEffect;
    @LmlActor ProgressBar pbLevelProgress;

    private final GameContext ctx;
    /**
     * Built in the constructor around the model. Its own pbLevelProgress field is processed in
     * initialize, so update must not run before initialize.
     */
    private final LevelProgressController progressController;

    public HeaderLevelHudNode(GameContext ctx, GameHud hud) {
        super(hud);
        this.ctx = ctx;
        progressController = new LevelProgressController(ctx.getModel());
    }

    @Override
    public void initialize(Stack hudRoot) {
        super.initialize(hudRoot);
        hud.processLmlFields(this);
        // The controller has its own @LmlActor field, so it is processed separately from this
        // node.
        hud.processLmlFields(progressController);

        // Init the view
        updateViewFromModel();

        // Add event handlers
        ctx.getEvents().addHandler(this,
                LevelChangedEvent.class,
                LevelCompletedEvent.class,
                LevelFailedEvent.class,
                NextBossLevelChangedEvent.class,
                NextDailyBossLevelChangedEvent.class
        );
    }

    @Override
    public void dispose() {
        super.dispose();
        // Remove event handlers
        ctx.getEvents().removeHandler(this);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        // These are independent ifs, not else-ifs, so every branch whose type matches runs.
        if (event instanceof LevelChangedEvent) {
            updateViewFromModel();
            // Resets both the target and the displayed value to 0, so the bar starts empty instead
            // of easing down from its previous fill.
            progressController.onNewLevel();

            animateLevelChange();
        }
        if (event instanceof LevelCompletedEvent) {
            // Reset comes before start, so an effect that is still playing restarts from the
            // beginning.
            animateLevelSucceeded();
        }
        if (event instanceof LevelFailedEvent) {
            animateLevelFailed();

            // Refreshed after the blink is queued. The blink itself runs over later frames.
            updateViewFromModel();
        }
        if (event instanceof NextBossLevelChangedEvent) {
            updateViewFromModel();
        }
        if (event instanceof NextDailyBossLevelChangedEvent) {
            updateViewFromModel();
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // Update controllers
        progressController.update(delta);
    }

    /**
     * Sets the level label and chooses at most one upcoming-boss group to show.
     */
    private void updateViewFromModel() {
        final GameModel model = ctx.getModel();

        lblLevelNumber.setText(String.valueOf(model.getLevel()));

        final boolean isCurrentBossLevel = model.isBossLevel();
        final boolean hasNextBossLevel = model.hasNextBossLevel();
        final boolean isCurrentDailyBossLevel = model.isDailyBossLevel();
        final boolean hasDailyBossLevel = model.hasDailyBossLevel();

        // Each group is shown only if that boss exists and the current level is not already that
        // boss.
        boolean groupDailyBossVisible = hasDailyBossLevel && !isCurrentDailyBossLevel;
        boolean groupBossVisible = hasNextBossLevel && !isCurrentBossLevel;

        // When both exist, only the earlier one may show, and the regular boss wins a tie. For
        // example, with next daily 15 and next boss 20, neither current, the daily group is shown.
        // If level 15 is the current daily boss, showDaily is still true, so both groups stay
        // hidden.
        if (hasDailyBossLevel && hasNextBossLevel) {
            boolean showDaily = model.getNextDailyBossLevel() < model.getNextBossLevel();
            groupDailyBossVisible = groupDailyBossVisible && showDaily;
            groupBossVisible = groupBossVisible && !showDaily;
        }

        groupBossLevelInfo.setVisible(groupBossVisible);
        groupDailyBossLevelInfo.setVisible(groupDailyBossVisible);

        // Numbers are written only into visible groups.
        if (groupBossLevelInfo.isVisible()) {
            lblBossLevelNumber.setText(String.valueOf(model.getNextBossLevel()));
        }
        if (groupDailyBossLevelInfo.isVisible()) {
            lblDailyBossLevelNumber.setText(String.valueOf(model.getNextDailyBossLevel()));
        }
    }

    private void animateLevelChange() {
        // A centred origin and toFront keep the enlarged group centred and drawn above its
        // siblings. The scale jumps straight to 1.3, then eases back to 1 over 0.5.
        levelProgressGroup.setOrigin(Align.center);
        levelProgressGroup.toFront();
        levelProgressGroup.addAction(Actions.sequence(
                Actions.scaleTo(1.3f, 1.3f),
                Actions.scaleTo(1f, 1f, 0.5f, Interpolation.pow5Out)
        ));
    }

    private void animateLevelSucceeded() {
        ParticleEffectX effect = levelUpStarEffect.getEffect();
        effect.reset();
        effect.start();
    }

    private void animateLevelFailed() {
        // Blinks three times, 0.075 hidden then 0.075 shown each time, for a total of 0.45. It
        // always ends visible.
        levelProgressGroup.addAction(Actions.repeat(3,
                Actions.sequence(
                        Actions.visible(false),
                        Actions.delay(0.075f),
                        Actions.visible(true),
                        Actions.delay(0.075f)))
        );
    }

    /**
     * Eases the displayed fill toward the model's progress ratio. Both values are fractions of a
     * full bar.
     */
    static class LevelProgressController {

        static final float THRESHOLD_MAX = 0.4f;
        static final float THRESHOLD_MIN = 0.01f;
        static final float SPEED_MAX = 1f;
        static final float SPEED_MIN = 0.05f;
        static final Interpolation interpolation = Interpolation.pow5Out;

        @LmlActor ProgressBar pbLevelProgress;

        final GameModel model;

        float progressTarget = 0f;
        float progressVisual = 0f;

        public LevelProgressController(GameModel model) {
            this.model = model;
        }

        void update(float delta) {
            // Recomputed from the model every frame, so the bar follows progress without needing
            // events.
            progressTarget = (float) (model.getLevelProgress().doubleValue() / model.getLevelProgressMax().doubleValue());

            updateVisualProgress(delta);
            // The bar gets at most 1, while progressVisual itself may go above it.
            pbLevelProgress.setValue(Math.min(progressVisual, 1f));
        }

        /**
         * Gaps below THRESHOLD_MIN snap to the target. Otherwise the gap is mapped to a 0..1
         * factor between the thresholds and eased with pow5Out into a speed in fraction per time
         * unit. For example, a gap of 0.2 gives factor 0.19/0.39 ≈ 0.487 and speed ≈ 0.05 + 0.95 ×
         * (1 − 0.513^5) ≈ 0.97, or a step of about 0.016 at a delta of 1/60. Gaps of 0.4 or more
         * move at full speed 1.
         */
        private void updateVisualProgress(float delta) {
            if (progressTarget != progressVisual) {
                float dif = progressTarget - progressVisual;
                float difAbs = Math.abs(dif);

                if (difAbs < THRESHOLD_MIN) {
                    progressVisual = progressTarget;
                } else {
                    float factor = (difAbs - THRESHOLD_MIN) / (THRESHOLD_MAX - THRESHOLD_MIN);
                    factor = MathUtils.clamp(factor, 0f, 1f);

                    float speed = interpolation.apply(SPEED_MIN, SPEED_MAX, factor);
                    progressVisual += (Math.signum(dif) * speed * delta);
                }
            }
        }

        void onNewLevel() {
            progressTarget = 0f;
            progressVisual = 0f;
        }
    }
}
