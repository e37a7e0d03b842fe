/*
 * Runs the shop tab of the game's footer. It parses the tab's widgets from an LML template and
 * places that content into a parent group, or takes it out again, when the tab is shown or hidden.
 * It owns four sub-controllers, one rewarded-video item and three coin tiers, and passes its
 * initialize, update and dispose calls on to each of them in list order. Each coin tier shows the
 * local price from the purchase controller and a reward worth a fixed number of hours of income
 * for the current ship model. The rewarded-video item mirrors the state of a shared handler.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;
import com.github.czyzby.lml.annotation.LmlAction;
import com.github.czyzby.lml.annotation.LmlActor;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.data.IncomeCalculator;
import lv.yarr.invaders.game.events.PurchaseControllerInstalledEvent;
import lv.yarr.invaders.game.events.RewardEvent;
import lv.yarr.invaders.game.events.ShopRewardedVideoItemStateChangedEvent;
import lv.yarr.invaders.game.logic.ShopRewardedVideoItemHandler;
import lv.yarr.invaders.game.model.events.ShipModelChangedEvent;
import lv.yarr.invaders.game.presets.FormattingUtils;
import lv.yarr.invaders.game.presets.Util;
import lv.yarr.invaders.game.purchases.PurchaseController;
import lv.yarr.invaders.game.purchases.PurchaseInfo;
import lv.yarr.invaders.game.purchases.PurchaseKey;
import lv.yarr.invaders.game.purchases.PurchaseTransactionListener;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.hud.GameHud;

public class ShopMenuHudNode extends LmlHudNode implements FooterTabContentController {

    @LmlActor private ScrollPane contentScrollPane;
    @LmlActor private HorizontalGroup itemHolder;

    private Actor tabContentRoot;
    /**
     * The ordered list sets the order in which sub-controllers are initialized, updated and
     * disposed.
     */
    private final Array<LmlHudNode> subControllers = new Array<>(true, 16);
    private final GameContext ctx;

    public ShopMenuHudNode(GameContext ctx, GameHud hud) {
        super(hud);
        this.ctx = ctx;

        // Sub-controllers are only constructed here; their widget fields stay unset until
        // initialize runs.
        subControllers.add(new RewardedVideoAdItemViewController(hud));
        subControllers.add(new CoinsTier1ViewController(hud));
        subControllers.add(new CoinsTier2ViewController(hud));
        subControllers.add(new CoinsTier3ViewController(hud));
    }

    @Override
    public void initialize(Stack hudRoot) {
        super.initialize(hudRoot);

        // Parsed once and kept, so every show and hide of the tab reuses the same actor tree.
        tabContentRoot = parseLmlTemplate(Gdx.files.internal("lml/screen-game/footer/shop-menu.lml"));

        // Runs after the template is parsed, so each sub-controller looks up its annotated widgets
        // once the tab's actors exist.
        for (int i = 0; i < subControllers.size; i++) {
            subControllers.get(i).initialize(hudRoot);
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        for (int i = 0; i < subControllers.size; i++) {
            subControllers.get(i).update(delta);
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        for (int i = 0; i < subControllers.size; i++) {
            subControllers.get(i).dispose();
        }
    }

    @Override
    public void showTabContent(Group parent) {
        parent.addActor(tabContentRoot);
    }

    @Override
    public void hideTabContent(Group parent) {
        // Drops touch focus, any drag in progress and any leftover fling velocity before the
        // content is detached, so no scroll motion carries over to the next time the tab is shown.
        contentScrollPane.cancelTouchFocus();
        contentScrollPane.cancel();
        contentScrollPane.fling(0f, 0f, 0f);
        parent.removeActor(tabContentRoot);
    }

    /**
     * Turns a number of hours into money from the current model, so the label shows what that many
     * hours of income would be worth right now.
     */
    private void updateRewardAmount(float rewardHours, Label label) {
        double rewardAmount = IncomeCalculator.getHourIncomeUnlimited(ctx.getModel(), rewardHours);
        updateRewardAmount(rewardAmount, label);
    }

    /**
     * The amount is formatted and prefixed, giving label text of the form "Get $" plus the
     * formatted money.
     */
    private void updateRewardAmount(double reward, Label label) {
        String formattedReward = FormattingUtils.formatMoney(reward);
        label.setText("Get $" + formattedReward);
    }

    /**
     * Coin-pack row bound to one purchase key. It is an inner class so it can reach the outer
     * context and the shared label formatter. Subclasses supply only the price button and reward
     * label.
     */
    abstract class BuyCoinsViewController extends LmlHudNode implements EventHandler, PurchaseTransactionListener {
        /**
         * Set when a purchase starts and paid out in onFinish, so the player gets the value shown
         * at the moment of the click even if the model changes before the store replies.
         */
        private double rewardAmount;
        private final PurchaseKey purchaseKey;
        private int rewardHours;

        public BuyCoinsViewController(GameHud hud, PurchaseKey purchaseKey) {
            super(hud);
            this.purchaseKey = purchaseKey;
            this.rewardHours = resolveRewardHours(purchaseKey);
        }

        /**
         * Only the three coin tiers map to hours; any other key, such as the starter pack, makes
         * the constructor throw IllegalStateException.
         */
        private int resolveRewardHours(PurchaseKey purchaseKey) {
            int hours;
            switch (purchaseKey) {
                case COINS_TIER_1:
                    hours = Constants.HOURS_OF_PLAY_FOR_COINS_TIER_1;
                    break;
                case COINS_TIER_2:
                    hours = Constants.HOURS_OF_PLAY_FOR_COINS_TIER_2;
                    break;
                case COINS_TIER_3:
                    hours = Constants.HOURS_OF_PLAY_FOR_COINS_TIER_3;
                    break;
                default:
                    throw new IllegalStateException();
            }
            return hours;
        }

        protected abstract Label getRewardLabel();
        protected abstract TextButton getPriceButton();

        @Override
        public void initialize(Stack hudRoot) {
            super.initialize(hudRoot);

            // Fills the subclass's annotated fields first, because updatePrice and
            // updateRewardAmount below call getPriceButton and getRewardLabel.
            hud.processLmlFields(this);
            updatePrice();
            updateRewardAmount();

            // Listens on two separate event managers: the global one for price refreshes and the
            // game context for ship changes that alter income. dispose removes the handler from
            // both.
            InvadersGame.inst().getEventManager().addHandler(this, PurchaseControllerInstalledEvent.class);
            ctx.getEvents().addHandler(this, ShipModelChangedEvent.class);
        }

        @LmlAction void performPurchase() {
            rewardAmount = IncomeCalculator.getHourIncomeUnlimited(ctx.getModel(), rewardHours);
            PurchaseController purchaseController = InvadersGame.inst().getPurchaseController();
            purchaseController.handlePurchase(purchaseKey, this);
        }

        @Override
        public void onFinish(boolean success) {
            if (success) {
                RewardEvent.moneyReward(InvadersGame.inst().getEventManager(), rewardAmount, ctx);
                ctx.getAudio().play("buy", 1);
            }
        }

        @Override
        public void handle(EventInfo event, EventParams params) {
            if (event instanceof PurchaseControllerInstalledEvent) {
                updatePrice();
            } else if (event instanceof ShipModelChangedEvent) {
                updateRewardAmount();
            }
        }

        private void updateRewardAmount() {
            ShopMenuHudNode.this.updateRewardAmount(rewardHours, getRewardLabel());
        }

        /**
         * With no purchase info for the key, the button reads "---" until a
         * PurchaseControllerInstalledEvent calls this again.
         */
        private void updatePrice() {
            PurchaseController purchaseController = InvadersGame.inst().getPurchaseController();
            PurchaseInfo purchaseInfo = purchaseController.getPurchaseInfo(purchaseKey);
            if (purchaseInfo != null) {
                getPriceButton().setText(purchaseInfo.localPrice);
            } else {
                getPriceButton().setText("---");
            }
        }

        @Override
        public void dispose() {
            super.dispose();
            InvadersGame.inst().getEventManager().removeHandler(this);
            ctx.getEvents().removeHandler(this);
        }
    }

    /**
     * Each tier differs only in its purchase key and the LML ids of its two widgets.
     */
    class CoinsTier1ViewController extends BuyCoinsViewController {
        @LmlActor("btnPriceCoins1") TextButton btnPrice;
        @LmlActor("lblRewardCoins1") Label lblReward;

        public CoinsTier1ViewController(GameHud hud) {
            super(hud, PurchaseKey.COINS_TIER_1);
        }

        @Override
        protected Label getRewardLabel() {
            return lblReward;
        }

        @Override
        protected TextButton getPriceButton() {
            return btnPrice;
        }
    }

    class CoinsTier2ViewController extends BuyCoinsViewController {
        @LmlActor("btnPriceCoins2") TextButton btnPrice;
        @LmlActor("lblRewardCoins2") Label lblReward;

        public CoinsTier2ViewController(GameHud hud) {
            super(hud, PurchaseKey.COINS_TIER_2);
        }

        @Override
        protected Label getRewardLabel() {
            return lblReward;
        }

        @Override
        protected TextButton getPriceButton() {
            return btnPrice;
        }
    }

    class CoinsTier3ViewController extends BuyCoinsViewController {
        @LmlActor("btnPriceCoins3") TextButton btnPrice;
        @LmlActor("lblRewardCoins3") Label lblReward;

        public CoinsTier3ViewController(GameHud hud) {
            super(hud, PurchaseKey.COINS_TIER_3);
        }

        @Override
        protected Label getRewardLabel() {
            return lblReward;
        }

        @Override
        protected TextButton getPriceButton() {
            return btnPrice;
        }
    }

    /**
     * Shop row for the rewarded ad. It shows either a watch button or a panel with a countdown,
     * depending on whether the handler has the item on a timer.
     */
    class RewardedVideoAdItemViewController extends LmlHudNode implements EventHandler {
        final ShopRewardedVideoItemHandler handler;

        @LmlActor Actor rewardedAdDisabled;
        @LmlActor Button btnRewardedAd;
        @LmlActor Label lblRewardedAd;
        @LmlActor Label lblRewardedAdDisabledTimer;

        /**
         * Copied from the handler on each state-change event; update uses it to decide whether to
         * refresh the countdown label every frame.
         */
        boolean disableTimerActive;

        public RewardedVideoAdItemViewController(GameHud hud) {
            super(hud);

            handler = InvadersGame.inst().getGameLogic().getShopRewardedVideoItemHandler();
        }

        @Override
        public void initialize(Stack hudRoot) {
            super.initialize(hudRoot);

            hud.processLmlFields(this);
            updateViewFromModel();

            InvadersGame.inst().getEventManager().addHandler(this, ShopRewardedVideoItemStateChangedEvent.class);
        }

        @Override
        public void dispose() {
            super.dispose();

            InvadersGame.inst().getEventManager().removeHandler(this);
        }

        @Override
        public void handle(EventInfo event, EventParams params) {
            if (event instanceof ShopRewardedVideoItemStateChangedEvent) {
                updateViewFromModel();
            }
        }

        @Override
        public void update(float delta) {
            super.update(delta);
            if (disableTimerActive) {
                updateDisableTimerValue();
            }
        }

        private void updateDisableTimerValue() {
            // The remaining time is rounded up, so 4.2 left shows as 5 and the label never reads
            // zero while the timer is still running.
            int disableTime = MathUtils.ceil(handler.getDisableTimeLeft());
            String disableTimeText = Util.formatTime(MathUtils.ceil(disableTime));
            lblRewardedAdDisabledTimer.setText(disableTimeText);
        }

        @LmlAction void onClick() {
            // Clicks are ignored while the countdown is showing or when no ad is available.
            if (!disableTimerActive && handler.hasAd()) {
                handler.watchRewardedAd();
            }
        }

        /**
         * Only one of the button and the countdown panel is visible at a time. The button is
         * disabled when no ad is loaded, and the reward label is refreshed in both states.
         */
        private void updateViewFromModel() {
            disableTimerActive = handler.isDisabledByTimer();
            boolean hasAd = handler.hasAd();

            btnRewardedAd.setVisible(!disableTimerActive);
            rewardedAdDisabled.setVisible(disableTimerActive);

            if (!disableTimerActive) {
                btnRewardedAd.setDisabled(!hasAd);
            } else {
                updateDisableTimerValue();
            }

            // The handler already gives the reward as money, so this uses the double overload and
            // skips the hours-to-income conversion.
            ShopMenuHudNode.this.updateRewardAmount(handler.getReward(), lblRewardedAd);
        }
    }
}
