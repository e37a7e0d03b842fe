/*
 * Provides the content of the settings footer tab. The menu template is parsed once on initialize,
 * and its root is attached to or detached from the tab parent as the tab is shown or hidden. Six
 * sub-controllers each drive one menu item: sound, vibration, the no-ads purchase, purchase
 * restore, GDPR and leaderboards. They are initialized and disposed together with this node.
 * Toggles write to the shared game settings and redraw their widgets, and the no-ads item
 * refreshes on purchase events.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;
import com.github.czyzby.lml.annotation.LmlAction;
import com.github.czyzby.lml.annotation.LmlActor;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.events.NoAdsPurchasedEvent;
import lv.yarr.invaders.game.events.PurchaseControllerInstalledEvent;
import lv.yarr.invaders.game.external.cloud.LeaderboardType;
import lv.yarr.invaders.game.gdpr.events.ShowGdprEvent;
import lv.yarr.invaders.game.presets.Settings;
import lv.yarr.invaders.game.purchases.PurchaseController;
import lv.yarr.invaders.game.purchases.PurchaseInfo;
import lv.yarr.invaders.game.purchases.PurchaseKey;
import lv.yarr.invaders.game.purchases.PurchaseTransactionListener;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.hud.GameHud;

public class SettingMenuHudNode extends LmlHudNode implements FooterTabContentController  {
    private Actor tabContentRoot;
    /**
     * An ordered array with initial capacity 16. The order in which controllers are added is the
     * order of both initialize and dispose.
     */
    private final Array<LmlHudNode> subControllers = new Array<>(true, 16);
    @LmlActor
    private ScrollPane contentScrollPane;

    @LmlActor
    private HorizontalGroup itemHolder;
    private final GameContext ctx;

    public SettingMenuHudNode(GameContext ctx, GameHud hud) {
        super(hud);
        this.ctx = ctx;

        subControllers.add(new SoundViewController(hud));
        subControllers.add(new VibrationViewController(hud));
        subControllers.add(new NoAdsViewController(hud));
        subControllers.add(new PurchaseRestoreViewController(hud));
        subControllers.add(new GdprViewController(hud));
        subControllers.add(new LeaderboardsViewController(hud));
    }

    @Override
    public void initialize(Stack hudRoot) {
        super.initialize(hudRoot);

        // Parsed only once; every showTabContent attaches this same root.
        tabContentRoot = parseLmlTemplate(Gdx.files.internal("lml/screen-game/footer/settings-menu.lml"));

        // Initializing subcontrollers
        for (int i = 0; i < subControllers.size; i++) {
            // Runs after the menu template is parsed, because several sub-controllers bind and
            // read their widgets in their own initialize.
            subControllers.get(i).initialize(hudRoot);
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
        // Stops any touch drag or fling in progress before the content is detached, so the scroll
        // pane does not keep moving while off screen.
        contentScrollPane.cancelTouchFocus();
        contentScrollPane.cancel();
        contentScrollPane.fling(0, 0, 0);
        parent.removeActor(tabContentRoot);
    }

    class SoundViewController extends LmlHudNode {
        @LmlActor TextButton btnSettingsSound;
        @LmlActor Image imgSettingSound;

        final Settings settings = InvadersGame.inst().settings;
        /**
         * Both values are read when the controller is constructed, which happens in the outer
         * node's constructor.
         */
        final I18NBundle i18n = lmlParser.getData().getDefaultI18nBundle();

        public SoundViewController(GameHud hud) {
            super(hud);
        }

        @Override
        public void initialize(Stack hudRoot) {
            super.initialize(hudRoot);
            hud.processLmlFields(this);
            updateViewFromModel();
        }

        /**
         * Flips the stored flag, then redraws from the model rather than from the old widget
         * state.
         */
        @LmlAction void toggleSound() {
            settings.setSoundEnabled(!settings.isSoundEnabled());
            updateViewFromModel();
        }

        /**
         * The button names the opposite action. With sound on it shows the "turnOff" text and the
         * sound-on icon, otherwise "turnOn" and the sound-off icon.
         */
        private void updateViewFromModel() {
            boolean soundEnabled = settings.isSoundEnabled();
            imgSettingSound.setDrawable(soundEnabled
                    ? skin.getDrawable("ic-sound-on")
                    : skin.getDrawable("ic-sound-off"));
            btnSettingsSound.setText(soundEnabled ? i18n.get("turnOff") : i18n.get("turnOn"));
        }
    }

    class VibrationViewController extends LmlHudNode {
        @LmlActor TextButton btnSettingsVibration;
        @LmlActor Image imgSettingVibration;

        final Settings settings = InvadersGame.inst().settings;
        final I18NBundle i18n = lmlParser.getData().getDefaultI18nBundle();

        public VibrationViewController(GameHud hud) {
            super(hud);
        }

        @Override
        public void initialize(Stack hudRoot) {
            super.initialize(hudRoot);
            hud.processLmlFields(this);
            updateViewFromModel();
        }

        /**
         * Works like the sound toggle, using the vibration flag and icons.
         */
        @LmlAction void toggleVibration() {
            settings.setVibrationEnabled(!settings.isVibrationEnabled());
            updateViewFromModel();
        }

        private void updateViewFromModel() {
            boolean vibrationEnabled = settings.isVibrationEnabled();
            imgSettingVibration.setDrawable(vibrationEnabled
                    ? skin.getDrawable("ic-vibration-on")
                    : skin.getDrawable("ic-vibration-off"));
            btnSettingsVibration.setText(vibrationEnabled ? i18n.get("turnOff") : i18n.get("turnOn"));
        }
    }

    class NoAdsViewController extends LmlHudNode implements EventHandler {
        @LmlActor Group itemNoAds;
        @LmlActor Label lblNoAdsPrice;

        public NoAdsViewController(GameHud hud) {
            super(hud);
        }

        @Override
        public void initialize(Stack hudRoot) {
            super.initialize(hudRoot);
            hud.processLmlFields(this);
            updateViewFromModel();
            // Subscribes after the first refresh. The price and visibility are updated again when
            // the purchase controller is installed or no-ads is bought.
            InvadersGame.inst().getEventManager().addHandler(this, PurchaseControllerInstalledEvent.class, NoAdsPurchasedEvent.class);
        }

        /**
         * The purchase result is not handled here; the NoAdsPurchasedEvent handler refreshes the
         * view.
         */
        @LmlAction void performPurchase() {
            InvadersGame.inst().getPurchaseController().handlePurchase(PurchaseKey.NO_ADS, PurchaseTransactionListener.empty);
        }

        @Override
        public void handle(EventInfo event, EventParams params) {
            if (event instanceof PurchaseControllerInstalledEvent) {
                updateViewFromModel();
            }
            else if (event instanceof NoAdsPurchasedEvent) {
                updateViewFromModel();
            }
        }

        private void updateViewFromModel() {
            PurchaseController purchaseController = InvadersGame.inst().getPurchaseController();
            PurchaseInfo purchaseInfo = purchaseController.getPurchaseInfo(PurchaseKey.NO_ADS);
            // Without purchase info the label shows "---" until a later refresh supplies a price.
            if (purchaseInfo != null) {
                lblNoAdsPrice.setText(purchaseInfo.localPrice);
            } else {
                lblNoAdsPrice.setText("---");
            }

            // Update visibility
            boolean noAdsPurchased = InvadersGame.inst().settings.isNoAdsPurchased();
            // The whole no-ads item is hidden once the purchase is recorded in settings.
            itemNoAds.setVisible(!noAdsPurchased);
        }

        @Override
        public void dispose() {
            super.dispose();
            InvadersGame.inst().getEventManager().removeHandler(this);
        }
    }

    class PurchaseRestoreViewController extends LmlHudNode {

        public PurchaseRestoreViewController(GameHud hud) {
            super(hud);
        }

        /**
         * This controller has no widgets of its own, only an action bound from the template.
         */
        @LmlAction void restorePurchases() {
            InvadersGame.inst().getPurchaseController().restorePurchases(PurchaseTransactionListener.empty);
        }
    }

    class LeaderboardsViewController extends LmlHudNode {

        public LeaderboardsViewController(GameHud hud) {
            super(hud);
        }

        /**
         * Always opens the LEVEL leaderboard.
         */
        @LmlAction void showLeaderboards() {
            InvadersGame.inst().getCloudServices().showLeaderboard(LeaderboardType.LEVEL);
        }
    }

    class GdprViewController extends LmlHudNode {
        @LmlActor Group itemGdpr;

        public GdprViewController(GameHud hud) {
            super(hud);
        }

        @Override
        public void initialize(Stack hudRoot) {
            super.initialize(hudRoot);
            hud.processLmlFields(this);
            updateViewFromModel();
        }

        @LmlAction void showGdprOverlay() {
            // Only dispatches the event; whichever handler listens for it shows the overlay.
            ShowGdprEvent.dispatch(InvadersGame.inst().getEventManager());
        }

        private void updateViewFromModel() {
            // Checked only on initialize, so the GDPR item's visibility is fixed for the life of
            // this node.
            boolean gdprApplicable = InvadersGame.inst().getActionResolver().isGdprApplicable();
            itemGdpr.setVisible(gdprApplicable);
        }
    }
}
