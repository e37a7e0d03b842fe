/*
 * Shows a popup that reports money earned while away, with an optional button to double it by
 * watching a rewarded ad. Show and hide requests arrive as context events. Show builds the popup
 * from an LML template; hide removes it and nulls the template's actor fields, so those fields are
 * usable only while shown is true. Ad readiness comes from the global event manager and the ads
 * service, and it switches between a loading view and a ready view. Amounts come from the
 * AwayReportHandler and are counted on the label by a pooled ChangeMoneyAction.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;
import com.github.czyzby.lml.annotation.LmlAction;
import com.github.czyzby.lml.annotation.LmlActor;
import com.github.czyzby.lml.parser.LmlData;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.ads.RewardedAdLaunchSource;
import lv.yarr.invaders.game.analytics.Analytics;
import lv.yarr.invaders.game.events.AdRewardedLoadedEvent;
import lv.yarr.invaders.game.events.HideAwayScreenEvent;
import lv.yarr.invaders.game.events.ShowAwayScreenEvent;
import lv.yarr.invaders.game.external.ads.RewardedVideoResultListener;
import lv.yarr.invaders.game.logic.AwayReportHandler;
import lv.yarr.invaders.game.presets.FormattingUtils;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.hud.GameHud;
import lv.yarr.invaders.game.screens.game.hud.nodes.tutorial.CoinFlowEffectHudNode;

public class AwayReportPopupHudNode extends LmlHudNode implements EventHandler {

    @LmlActor Label lblMoneyAmount;
    @LmlActor Stack popupHolder;
    @LmlActor Button btnDoubleMoney;
    @LmlActor Button btnCollect;
    @LmlActor Group doubleMoneyLoadingContent;
    @LmlActor Group doubleMoneyReadyContent;
    @LmlActor Image imgDoubleMoneyLoadingIndicator;

    private HeaderCommonHudNode headerCommonHudNode;

    /**
     * One listener instance is reused for every rewarded video launched from this popup.
     */
    private final DoubleEarningsAdListener adListener = new DoubleEarningsAdListener();

    private Actor popupRoot;
    /**
     * Keeps repeated events from parsing or removing the popup twice, and also gates setAdLoaded
     * and the post-ad animation.
     */
    private boolean shown = false;
    /**
     * Tracks which content group is visible. It is reset to false on hide, so every show starts
     * from the same baseline.
     */
    private boolean adLoaded = false;

    private final GameContext ctx;

    public AwayReportPopupHudNode(GameContext ctx, GameHud hud) {
        super(hud);
        this.ctx = ctx;
    }

    @Override
    public void initialize(Stack hudRoot) {
        super.initialize(hudRoot);
        headerCommonHudNode = getHudNode(HeaderCommonHudNode.class);

        // Ad readiness is a global event, while show and hide come from this screen's context;
        // dispose removes the handler from both.
        InvadersGame.inst().getEventManager().addHandler(this, AdRewardedLoadedEvent.class);
        ctx.getEvents().addHandler(this, ShowAwayScreenEvent.class, HideAwayScreenEvent.class);
    }

    @Override
    public void dispose() {
        super.dispose();
        InvadersGame.inst().getEventManager().removeHandler(this);
        ctx.getEvents().removeHandler(this);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        // The checks are separate ifs, so each event type is tested on its own; an ad-loaded event
        // that arrives while the popup is hidden is ignored by setAdLoaded.
        if (event instanceof ShowAwayScreenEvent) {
            show();
        }
        if (event instanceof HideAwayScreenEvent) {
            hide();
        }
        if (event instanceof AdRewardedLoadedEvent) {
            setAdLoaded(true);
        }
    }

    public void show() {
        if (!shown) {
            shown = true;

            AwayReportHandler awayReportHandler = ctx.getLogic().getAwayReportHandler();
            double money = awayReportHandler.getTotalIdleIncome();
            boolean showDoubleMoneyOption = awayReportHandler.showDoubleOption();

            LmlData lmlData = lmlParser.getData();
            // The flag is added before parsing so the template can use it while it is built.
            lmlData.addArgument("showDoubleMoneyOption", showDoubleMoneyOption);
            popupRoot = parseLmlTemplate(Gdx.files.internal("lml/screen-game/popup-away-report.lml"));

            // This runs after shown is set because setAdLoaded does nothing while hidden. Since
            // adLoaded is false here, a false result changes nothing, and the content groups keep
            // the visibility the template gives them.
            setAdLoaded(InvadersGame.inst().getActionResolver().getAdsService().isRewardedLoaded());

            popupHolder.addActor(popupRoot);
            // Counts up from zero to the idle income, for example from 0 to 1200 over one second.
            animateMoneyChange(0, money);

            imgDoubleMoneyLoadingIndicator.setOrigin(Align.center);
            // Spins the indicator one full turn per second around its centre until the popup is
            // removed.
            imgDoubleMoneyLoadingIndicator.addAction(Actions.forever(Actions.rotateBy(360, 1f)));

            if (showDoubleMoneyOption) {
                // While doubling is offered, the collect button stays hidden for two seconds and
                // then fades in over 0.25 s.
                btnCollect.addAction(Actions.sequence(
                        Actions.visible(false),
                        Actions.delay(2),
                        Actions.alpha(0),
                        Actions.visible(true),
                        Actions.fadeIn(0.25f)
                ));
            }
        }
    }

    public void hide() {
        if (shown) {
            shown = false;

            // The actor fields point into the removed tree, so they are nulled here and are filled
            // again only by the next show.
            popupHolder.removeActor(popupRoot);
            popupRoot = null;

            adLoaded = false;
            lblMoneyAmount = null;
            btnDoubleMoney = null;
            btnCollect = null;
            doubleMoneyLoadingContent = null;
            doubleMoneyReadyContent = null;
            imgDoubleMoneyLoadingIndicator = null;
        }
    }

    @LmlAction
    void onDoubleMoneyPressed() {
        // Ignored until an ad is ready. The button is then hidden so the same popup cannot launch
        // a second video.
        if (adLoaded) {
            InvadersGame.inst().getActionResolver().getAdsService().showRewardedVideo(adListener);
            Analytics.logRewardedAdLaunch(RewardedAdLaunchSource.AWAY_REPORT);

            btnDoubleMoney.setVisible(false);
        }
    }

    private void onRewardedAdWatched() {
        AwayReportHandler awayReportHandler = ctx.getLogic().getAwayReportHandler();
        // The old total is read before doubleIncome so the label can animate from it to whatever
        // the handler then reports. The handler is updated even if the popup is already hidden;
        // only the animation needs shown.
        double prevIdleIncome = awayReportHandler.getTotalIdleIncome();
        awayReportHandler.doubleIncome();

        if (shown) {
            double idleIncome = awayReportHandler.getTotalIdleIncome();
            animateMoneyChange(prevIdleIncome, idleIncome);
        }
    }

    @LmlAction
    void onCollectPressed() {
        headerCommonHudNode.createCoinFlowEffect(lblMoneyAmount, CoinFlowEffectHudNode.EffectParams.Layer.TOP);
        ctx.getLogic().getAwayReportHandler().collect();
        ctx.getAudio().play("collect_button", 1);
    }

    private void setAdLoaded(boolean adLoaded) {
        // Acts only while shown, because the content groups exist only then, and only on a real
        // change, so repeated ready events do nothing.
        if (shown && this.adLoaded != adLoaded) {
            this.adLoaded = adLoaded;

            doubleMoneyLoadingContent.setVisible(!adLoaded);
            doubleMoneyReadyContent.setVisible(adLoaded);
        }
    }

    private void animateMoneyChange(double fromAmount, double toAmount) {
        ChangeMoneyAction action = Actions.action(ChangeMoneyAction.class);
        action.setFromAmount(fromAmount);
        action.setToAmount(toAmount);
        action.setDuration(1.0f);
        action.setInterpolation(Interpolation.pow4Out);

        // Clearing earlier actions first stops a running count, such as the opening count-up, from
        // overwriting the new one.
        lblMoneyAmount.clearActions();
        lblMoneyAmount.addAction(action);
    }

    /**
     * Temporal action that rewrites a label's text with a money amount between two values. It is
     * taken from the action pool through Actions.action, so reset clears its fields before reuse.
     */
    static class ChangeMoneyAction extends TemporalAction {
        private Label label;
        private double fromAmount;
        private double toAmount;

        @Override
        protected void begin() {
            super.begin();
            // The target is cast once at the start, so this action may only be added to a Label.
            this.label = (Label) getTarget();
        }

        @Override
        protected void update(float percent) {
            // Blends linearly by the already interpolated percent: from 500 to 1000 at percent 0.5
            // gives 750, shown as "$" followed by its formatted text.
            double money = fromAmount + (toAmount - fromAmount) * percent;
            String moneyText = FormattingUtils.formatMoney(money);
            label.setText("$" + moneyText);
        }

        @Override
        public void reset() {
            super.reset();
            label = null;
            fromAmount = 0;
            toAmount = 0;
        }

        public void setFromAmount(double fromAmount) {
            this.fromAmount = fromAmount;
        }
        public void setToAmount(double toAmount) {
            this.toAmount = toAmount;
        }
    }

    /**
     * An inner class, so the reward callback can reach the popup's state; closing the video needs
     * no handling.
     */
    private class DoubleEarningsAdListener implements RewardedVideoResultListener {
        @Override
        public void rewardReceived() {
            onRewardedAdWatched();
        }

        @Override
        public void rewardVideoClosed() {
        }
    }

}
