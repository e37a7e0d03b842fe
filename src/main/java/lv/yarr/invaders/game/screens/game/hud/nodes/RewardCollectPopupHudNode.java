/*
 * Shows a reward-collection popup when a show-reward event arrives and removes it when a
 * hide-reward event arrives. The node subscribes to both events on initialize and unsubscribes on
 * dispose. show parses the popup template into popupHolder, then picks a section controller by
 * reward type; that controller parses its own template into rewardSectionHolder and fills it from
 * the reward data. The collect action bound in the template lets the section react first, then
 * tells the provider to collect and plays a sound. The shown flag keeps repeated show or hide
 * calls from stacking or double-removing the popup.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;
import com.soldatix.common.lml.LmlUtils;
import com.github.czyzby.lml.annotation.LmlAction;
import com.github.czyzby.lml.annotation.LmlActor;
import com.github.czyzby.lml.parser.LmlParser;
import com.github.czyzby.lml.parser.LmlView;

import lv.yarr.invaders.game.events.HideRewardScreenEvent;
import lv.yarr.invaders.game.events.ShowRewardScreenEvent;
import lv.yarr.invaders.game.logic.reward.MoneyRewardData;
import lv.yarr.invaders.game.logic.reward.PowerUpReward;
import lv.yarr.invaders.game.logic.reward.PowerUpsRewardData;
import lv.yarr.invaders.game.logic.reward.RewardData;
import lv.yarr.invaders.game.logic.reward.SpecialShipRewardData;
import lv.yarr.invaders.game.model.PowerUpType;
import lv.yarr.invaders.game.model.ShipModel;
import lv.yarr.invaders.game.presets.FormattingUtils;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.hud.GameHud;
import lv.yarr.invaders.game.screens.game.hud.nodes.tutorial.CoinFlowEffectHudNode;

public class RewardCollectPopupHudNode extends LmlHudNode implements EventHandler {
    private static final String LML_BASE_PATH = "lml/screen-game/reward-collect/";
    private static final String TAG = RewardCollectPopupHudNode.class.getSimpleName();
    private final GameContext ctx;

    /**
     * Guards show and hide. A second show while visible is ignored and keeps the first provider,
     * and hide on a hidden popup does nothing.
     */
    private boolean shown = false;
    /**
     * Set only while the popup is shown; collectReward calls collect on it.
     */
    private ShowRewardScreenEvent.RewardDataProvider rewardDataProvider;

    private Actor popupRoot;
    @LmlActor Stack popupHolder;
    @LmlActor Stack rewardSectionHolder;

    /**
     * Replaced on every show; it stays null when the reward type falls to the default branch of
     * createRewardSectionView.
     */
    private RewardSectionViewController rewardSectionViewController;

    public RewardCollectPopupHudNode(GameContext ctx, GameHud hud) {
        super(hud);
        this.ctx = ctx;
    }

    @Override
    public void initialize(Stack hudRoot) {
        super.initialize(hudRoot);
        // Both event types go to handle; dispose removes this handler again.
        ctx.getEvents().addHandler(this, ShowRewardScreenEvent.class, HideRewardScreenEvent.class);
    }

    @Override
    public void dispose() {
        super.dispose();
        ctx.getEvents().removeHandler(this);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof ShowRewardScreenEvent) {
            ShowRewardScreenEvent e = (ShowRewardScreenEvent) event;
            show(e.getRewardDataProvider());
        }
        if (event instanceof HideRewardScreenEvent) {
            hide();
        }
    }

    /**
     * Reads the reward data once from the provider. rewardSectionHolder is used right after the
     * popup template is parsed, so the section is attached inside the freshly parsed popup.
     */
    public void show(ShowRewardScreenEvent.RewardDataProvider rewardDataProvider) {
        if (!shown) {
            shown = true;
            this.rewardDataProvider = rewardDataProvider;

            RewardData rewardData = rewardDataProvider.getRewardData();

            // The template is parsed anew on each show, so every showing gets new widgets rather
            // than reusing the previous popup.
            popupRoot = parseLmlTemplate(Gdx.files.internal(LML_BASE_PATH + "popup-reward-collect.lml"));
            popupHolder.addActor(popupRoot);

            rewardSectionViewController = createRewardSectionView(rewardData);
            // With an unmatched reward type the popup still appears, but with an empty reward
            // section.
            if (rewardSectionViewController != null) {
                rewardSectionViewController.initializeView(lmlParser, rewardSectionHolder);
            }
        }
    }

    /**
     * Detaches the popup and drops the provider; the section controller reference is left as is
     * until the next show replaces it.
     */
    public void hide() {
        if (shown) {
            shown = false;
            rewardDataProvider = null;

            popupHolder.removeActor(popupRoot);
            popupRoot = null;

            // The next show reads this field only after a new popup template has been parsed.
            rewardSectionHolder = null;
        }
    }

    /**
     * The section reacts before the provider collects, so the money section starts its coin effect
     * from the amount label while that label is still in the popup.
     */
    @LmlAction void collectReward() {
        rewardSectionViewController.onCollectReward();
        rewardDataProvider.collect();
        ctx.getAudio().play("collect_button", 1);
    }

    /**
     * Maps the reward type to its section controller, casting the data to the matching subtype.
     * For example, MONEY gives a MoneySectionViewController, which also gets the hud. Any other
     * type logs an error and returns null.
     */
    private RewardSectionViewController createRewardSectionView(RewardData rewardData) {
        RewardSectionViewController controller = null;

        switch (rewardData.getRewardType()) {
            case MONEY:
                controller = new MoneySectionViewController((MoneyRewardData) rewardData, hud);
                break;
            case POWER_UPS:
                controller = new PowerUpSectionViewController((PowerUpsRewardData) rewardData);
                break;
            case SPECIAL_SHIP:
                controller = new ShipSectionViewController((SpecialShipRewardData) rewardData);
                break;

            default:
                Gdx.app.error(TAG, "Unexpected reward type: " + rewardData.getRewardType());
                break;
        }
        return controller;
    }

    private static abstract class RewardSectionViewController implements LmlView {
        @Override
        public Stage getStage() {
            return null;
        }

        @Override
        public String getViewId() {
            return getClass().getSimpleName();
        }

        public void initializeView(LmlParser lmlParser, Group parent) {
            // do nothing
        }
        public void onCollectReward() {
            // do nothing
        }
    }

    private static class MoneySectionViewController extends RewardSectionViewController {
        private final MoneyRewardData rewardData;
        private final HeaderCommonHudNode headerCommonHudNode;
        @LmlActor Label lblMoneyAmount;

        public MoneySectionViewController(MoneyRewardData rewardData, GameHud hud) {
            this.rewardData = rewardData;
            // The header node is looked up once, at construction, and reused when collecting.
            this.headerCommonHudNode = hud.getHudNode(HeaderCommonHudNode.class);
        }

        @Override
        public void initializeView(LmlParser lmlParser, Group parent) {
            super.initializeView(lmlParser, parent);
            // This controller is the parse target, which fills lblMoneyAmount before it is used
            // below.
            Actor root = LmlUtils.parseLmlTemplate(lmlParser, this, false, Gdx.files.internal(LML_BASE_PATH + "money-reward-section.lml"));
            parent.addActor(root);

            // The shown amount is the formatted money value prefixed with "$".
            lblMoneyAmount.setText("$" + FormattingUtils.formatMoney(rewardData.getAmount()));
        }

        @Override
        public void onCollectReward() {
            super.onCollectReward();
            // Coins fly out from the amount label on the top layer of the effect.
            headerCommonHudNode.createCoinFlowEffect(lblMoneyAmount, CoinFlowEffectHudNode.EffectParams.Layer.TOP);
        }
    }

    private static class PowerUpSectionViewController extends RewardSectionViewController {
        private final PowerUpsRewardData rewardData;
        @LmlActor HorizontalGroup hgPowerUpItems;

        public PowerUpSectionViewController(PowerUpsRewardData rewardData) {
            this.rewardData = rewardData;
        }

        @Override
        public void initializeView(LmlParser lmlParser, Group parent) {
            super.initializeView(lmlParser, parent);
            Actor root = LmlUtils.parseLmlTemplate(lmlParser, this, false, Gdx.files.internal(LML_BASE_PATH + "power-up-reward-section.lml"));
            parent.addActor(root);

            Skin skin = lmlParser.getData().getDefaultSkin();
            // Adds one icon per power-up reward, in list order. Rewards whose type has no icon are
            // skipped, so there can be fewer icons than rewards.
            for (PowerUpReward itemData : rewardData.getPowerUpRewards()) {
                String iconName = resolveIconName(itemData.type);
                if (iconName != null) {
                    Image imgItemIcon = new Image(skin.getDrawable(iconName));
                    hgPowerUpItems.addActor(imgItemIcon);
                }
            }
        }

        /**
         * SELF_SPEED_UP, INCREASE_REVENUE and SHIELDS map to skin drawable names. For example,
         * SHIELDS gives "pu-reward-shield". Any other type logs an error and returns null.
         */
        private String resolveIconName(PowerUpType powerUpType) {
            String iconName = null;
            switch (powerUpType) {
                case SELF_SPEED_UP:
                    iconName = "pu-reward-speed";
                    break;

                case INCREASE_REVENUE:
                    iconName = "pu-reward-money";
                    break;

                case SHIELDS:
                    iconName = "pu-reward-shield";
                    break;

                default:
                    Gdx.app.error(TAG, "Unexpected power up type: " + powerUpType);
                    break;
            }
            return iconName;
        }

    }

    private static class ShipSectionViewController extends RewardSectionViewController {
        private final SpecialShipRewardData rewardData;
        @LmlActor Image imgShipIcon;

        public ShipSectionViewController(SpecialShipRewardData rewardData) {
            this.rewardData = rewardData;
        }

        @Override
        public void initializeView(LmlParser lmlParser, Group parent) {
            super.initializeView(lmlParser, parent);
            Actor root = LmlUtils.parseLmlTemplate(lmlParser, this, false, Gdx.files.internal(LML_BASE_PATH + "ship-reward-section.lml"));
            parent.addActor(root);

            Skin skin = lmlParser.getData().getDefaultSkin();
            ShipModel shipModel = rewardData.getShipModel();
            // The drawable name is "main." followed by the ship type's imageName. For example, an
            // imageName of "x" looks up "main.x" in the default skin.
            String imageName = "main." + shipModel.getType().imageName;
            imgShipIcon.setDrawable(skin, imageName);
        }
    }
}
