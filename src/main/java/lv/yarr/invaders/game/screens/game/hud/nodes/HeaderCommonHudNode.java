/*
 * Drives the header that shows current money, earned money that can be collected, a collect button
 * and a leaderboards button. The money labels and the collect button state are rebuilt from
 * GameModel on money events. Collecting starts a short timer, advanced in update, that keeps the
 * button disabled, and the view is refreshed again when it expires. Leaderboard banner events fade
 * the leaderboards button in or out. Early in the game a repeating pulse on the collect button is
 * installed as a hint.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.soldatix.common.Timer;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;
import com.soldatix.common.scene2d.actions.ActionsExt;
import com.soldatix.common.scene2d.actions.OptionalAction;
import com.github.czyzby.lml.annotation.LmlAction;
import com.github.czyzby.lml.annotation.LmlActor;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.external.cloud.LeaderboardType;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.model.ShipState;
import lv.yarr.invaders.game.model.events.EarnedMoneyChangedEvent;
import lv.yarr.invaders.game.model.events.MoneyChangedEvent;
import lv.yarr.invaders.game.presets.FormattingUtils;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.events.HideLeaderboardBannerEvent;
import lv.yarr.invaders.game.screens.game.events.ShowLeaderboardBannerEvent;
import lv.yarr.invaders.game.screens.game.hud.GameHud;
import lv.yarr.invaders.game.screens.game.hud.nodes.tutorial.CoinFlowEffectHudNode;

public class HeaderCommonHudNode extends LmlHudNode implements EventHandler {
    private static final String TAG = HeaderCommonHudNode.class.getSimpleName();

    // LML Actors
    @LmlActor Label lblCurrentMoney;
    @LmlActor Label lblEarnedMoney;
    @LmlActor Button btnCollectEarnedMoney;
    @LmlActor Button btnShowLeaderboards;

    private final GameContext ctx;
    /**
     * Built once in the constructor and reused on every start of disableTimer.
     */
    private final Timer.Listener disableTimerListener;
    /**
     * Advanced only through update(delta), so it counts the same time units as the frame delta.
     */
    private final Timer disableTimer = new Timer();
    private CoinFlowEffectHudNode coinFlowEffect;

    private static final float COLLECT_DISABLE_DURATION = 2f;

    public HeaderCommonHudNode(GameContext ctx, GameHud hud) {
        super(hud);
        this.ctx = ctx;

        // When the timer ends, the view is rebuilt, and the collect button is enabled again if
        // earned money is not zero.
        disableTimerListener = new Timer.Listener() {
            @Override
            public void onTimeUp() {
                updateViewFromModel();
            }
        };
    }

    @Override
    public void initialize(Stack hudRoot) {
        super.initialize(hudRoot);
        hud.processLmlFields(this);

        // Fetched here, so createCoinFlowEffect works only after initialize.
        coinFlowEffect = getHudNode(CoinFlowEffectHudNode.class);

        // Init the view
        updateViewFromModel();

        // Add event handlers
        ctx.getEvents().addHandler(this,
                MoneyChangedEvent.class,
                EarnedMoneyChangedEvent.class,
                ShowLeaderboardBannerEvent.class,
                HideLeaderboardBannerEvent.class
        );

        // Rechecked each time the loop's delay ends, this time including the earned-money test. As
        // a result, pulses are gated while there is nothing to collect.
        final OptionalAction.Condition educationalAnimationCondition = new OptionalAction.Condition() {
            @Override
            public boolean check() {
                return checkEducationalAnimationCondition(true);
            }
        };
        // The install check ignores earned money, so the loop is added even while earned money is
        // 0. For example, at level 12 the check fails and no loop is ever added.
        if (checkEducationalAnimationCondition(false)) {
            // In scene2d, a group draws its scale only when transform is on. A centred origin
            // makes the pulse grow from the middle.
            btnCollectEarnedMoney.setTransform(true);
            btnCollectEarnedMoney.setOrigin(Align.center);
            // Every 4 units of delay, if the condition holds, the button scales up to 1.25 over
            // 0.3 and back to 1 over 0.75.
            btnCollectEarnedMoney.addAction(Actions.forever(Actions.delay(4f,
                    ActionsExt.optional(educationalAnimationCondition,
                            Actions.sequence(
                                    Actions.scaleTo(1.25f, 1.25f, 0.3f, Interpolation.pow5In),
                                    Actions.scaleTo(1f, 1f, 0.75f, Interpolation.pow5Out)
                            )
                    )))
            );
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);
        // Keeps the collect cooldown running on frame time.
        disableTimer.update(delta);
    }

    @Override
    public void dispose() {
        super.dispose();
        // Remove event handlers
        ctx.getEvents().removeHandler(this);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof MoneyChangedEvent) {
            updateViewFromModel();
        } else if (event instanceof EarnedMoneyChangedEvent) {
            updateViewFromModel();
        } else if (event instanceof ShowLeaderboardBannerEvent) {
            showLeaderboardsButton();
        } else if (event instanceof HideLeaderboardBannerEvent) {
            hideLeaderboardsButton();
        }
    }

    // ---------------------- Public interface methods ----------------------
    public void createCoinFlowEffect(Actor sourceActor, CoinFlowEffectHudNode.EffectParams.Layer layer) {
        // Coins fly from the centre of the source actor to the centre of the current money label,
        // on the given layer.
        coinFlowEffect.createEffect(CoinFlowEffectHudNode.EffectParams
                .obtain()
                .src(sourceActor, Align.center)
                .dst(lblCurrentMoney, Align.center)
                .layer(layer));
    }

    // ----------------------- LML Action interface methods -----------------------
    @LmlAction
    void showLeaderboards() {
        InvadersGame.inst().getCloudServices().showLeaderboard(LeaderboardType.LEVEL);
    }

    @LmlAction
    void collectEarnedMoney() {
        // The timer starts before the earnings are consumed, so any view refresh after this call
        // sees isRunning and keeps the button disabled for COLLECT_DISABLE_DURATION.
        disableTimer.start(COLLECT_DISABLE_DURATION, disableTimerListener);
        ctx.getAudio().forcePlay("collect_button", 1);
        ctx.getLogic().consumeEarnings();

        createCoinFlowEffect(btnCollectEarnedMoney, CoinFlowEffectHudNode.EffectParams.Layer.BOTTOM);
    }


    // ----------------------- Internal methods -----------------------
    private void showLeaderboardsButton() {
        // clearActions cancels a pending fade-out, whose final visible(false) would otherwise hide
        // the button after it was shown. Alpha is reset to 0 so the fade always starts from fully
        // transparent.
        btnShowLeaderboards.clearActions();
        btnShowLeaderboards.setVisible(true);
        btnShowLeaderboards.addAction(Actions.sequence(
                Actions.alpha(0f),
                Actions.fadeIn(0.5f)
        ));
    }

    private void hideLeaderboardsButton() {
        // Clears any fade-in still running, then fades out and only then marks the button
        // invisible.
        btnShowLeaderboards.clearActions();
        btnShowLeaderboards.addAction(Actions.sequence(
                Actions.fadeOut(0.5f),
                Actions.visible(false)
        ));
    }

    /**
     * Both labels get a "$" prefix. The collect button is disabled when earned money is exactly
     * 0.0 or the cooldown is running. For example, with earned 150 and the timer running it stays
     * disabled until onTimeUp refreshes it.
     */
    private void updateViewFromModel() {
        final GameModel model = ctx.getModel();

        lblCurrentMoney.setText("$" + FormattingUtils.formatMoney(model.getMoney()));
        lblEarnedMoney.setText("$" + FormattingUtils.formatMoney(model.getEarnedMoney()));

        btnCollectEarnedMoney.setDisabled(model.getEarnedMoney() == 0.0 || disableTimer.isRunning());
    }

    /**
     * Passing false skips the earned-money test. For example, at level 9 with SHIP_3 not OPENED
     * and earned money 0, the result is true with false and false with true.
     */
    private boolean checkEducationalAnimationCondition(boolean checkEarnedMoney) {
        final GameModel model = ctx.getModel();
        return (!checkEarnedMoney || model.getEarnedMoney() != 0.0)
                && model.findShip(ShipType.SHIP_3).getState() != ShipState.OPENED
                && model.getLevel() < 10;
    }

}
