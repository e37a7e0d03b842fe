/*
 * Builds the power-up footer tab. initialize parses the menu template, then creates one item
 * controller per power-up in the game model, ordered by type, and adds each item's root to the
 * horizontal holder. showTabContent and hideTabContent attach and detach the tab root and toggle a
 * flag, so update ticks item durations only while the tab is visible. Each item controller binds
 * its own template, listens for ad load and close events and for power-up changes, and refreshes
 * its visibility, labels and button state from its PowerUpModel. Tapping an item starts a rewarded
 * video, and the reward activates that power-up type through the game logic.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Disposable;
import com.soldatix.common.CommonUtils;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;
import com.soldatix.common.lml.LmlUtils;
import com.github.czyzby.lml.annotation.LmlAction;
import com.github.czyzby.lml.annotation.LmlActor;
import com.github.czyzby.lml.parser.LmlData;
import com.github.czyzby.lml.parser.LmlView;
import com.github.czyzby.lml.parser.action.ActionContainer;

import java.util.Comparator;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.ads.RewardedAdLaunchSource;
import lv.yarr.invaders.game.analytics.Analytics;
import lv.yarr.invaders.game.events.AdRewardedCloseEvent;
import lv.yarr.invaders.game.events.AdRewardedLoadedEvent;
import lv.yarr.invaders.game.external.ads.RewardedVideoResultListener;
import lv.yarr.invaders.game.model.GameModel;
import lv.yarr.invaders.game.model.PowerUpModel;
import lv.yarr.invaders.game.model.events.PowerUpModelChangedEvent;
import lv.yarr.invaders.game.presets.Util;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.hud.GameHud;

public class PowerUpMenuHudNode extends LmlHudNode implements FooterTabContentController {

    /**
     * Stateless, so one instance is shared by all nodes.
     */
    private final static PowerUpComparator powerUpComparator = new PowerUpComparator();

    /**
     * Bound when the menu template is parsed in initialize; each item's root is added here.
     */
    @LmlActor private HorizontalGroup itemHolder;
    @LmlActor private ScrollPane contentScrollPane;

    private final GameContext ctx;

    private Actor tabContentRoot;
    /**
     * Insertion order follows the sorted type order, and update and dispose walk the map by index.
     */
    private final ArrayMap<PowerUpModel, PowerUpItemViewController> itemViewControllers = new ArrayMap<>();
    private boolean tabContentVisible;

    public PowerUpMenuHudNode(GameContext ctx, GameHud hud) {
        super(hud);
        this.ctx = ctx;
    }

    @Override
    public void initialize(Stack hudRoot) {
        super.initialize(hudRoot);

        // Must be parsed before the loop below, because the loop adds to itemHolder, which this
        // parse binds.
        tabContentRoot = parseLmlTemplate(Gdx.files.internal("lml/screen-game/footer/power-up-menu.lml"));

        GameModel gameModel = ctx.getModel();

        // Order power ups by type to have a consistent order
        @SuppressWarnings("unchecked")
        Array<PowerUpModel> powerUps = new Array<PowerUpModel>(gameModel.getPowerUps());
        // Sorts the new Array by type ordinal, so items appear in enum declaration order whatever
        // order the model holds them in.
        powerUps.sort(powerUpComparator);

        for (PowerUpModel powerUp : powerUps) {
            // Each controller parses its own item template and subscribes to events in its
            // constructor.
            PowerUpItemViewController viewController = new PowerUpItemViewController(powerUp);
            itemViewControllers.put(powerUp, viewController);
            itemHolder.addActor(viewController.root);
        }
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // While the tab is hidden, per-frame duration updates are skipped; event-driven refreshes
        // still run.
        if (tabContentVisible) {
            for (int i = 0; i < itemViewControllers.size; i++) {
                itemViewControllers.getValueAt(i).update(delta);
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        // Each controller removes its event handlers, and the map is then cleared, so a repeated
        // dispose finds no items left to release.
        for (int i = 0; i < itemViewControllers.size; i++) {
            itemViewControllers.getValueAt(i).dispose();
        }

        itemViewControllers.clear();
    }

    @Override
    public void showTabContent(Group tabContentContainer) {
        tabContentContainer.addActor(tabContentRoot);

        // Set after attaching, so the next update starts ticking durations.
        tabContentVisible = true;
    }

    @Override
    public void hideTabContent(Group tabContentContainer) {
        tabContentVisible = false;

        // Cancels any pending touch focus and zeroes the fling before the root is detached, so no
        // drag or momentum is left running on the scroll pane.
        contentScrollPane.cancelTouchFocus();
        contentScrollPane.cancel();
        contentScrollPane.fling(0f, 0f, 0f);

        tabContentContainer.removeActor(tabContentRoot);
    }


    private static class PowerUpComparator implements Comparator<PowerUpModel> {
        @Override
        public int compare(PowerUpModel l, PowerUpModel r) {
            // Orders ascending by the type's ordinal.
            return CommonUtils.compare(l.getType().ordinal(), r.getType().ordinal());
        }
    }

    /**
     * A non-static inner class, because it uses the outer node's lmlParser and ctx.
     */
    class PowerUpItemViewController implements LmlView, ActionContainer, Disposable, EventHandler, RewardedVideoResultListener {
        /**
         * Argument names the item template reads; they are set in the shared LmlData just before
         * each item is parsed.
         */
        final static String ARG_FACE_ICON = "puFaceIcon";
        final static String ARG_DESC_KEY = "puDescKey";
        final static String ARG_COLOR = "puColor";

        @LmlActor Group faceFrameActive;
        @LmlActor Image imgActivationFrame;
        @LmlActor Label lblAddTimeAmount;
        @LmlActor Label lblDuration;
        @LmlActor Actor actionContent;
        @LmlActor Group actionContentActive;
        @LmlActor Group actionContentInactive;
        @LmlActor Button btnContentFrame;

        /**
         * Added to itemHolder by the outer initialize.
         */
        final Actor root;

        private final PowerUpModel model;

        public PowerUpItemViewController(PowerUpModel model) {
            this.model = model;

            LmlData lmlData = lmlParser.getData();

            // Prepare lml arguments
            switch (model.getType()) {
                case SELF_SPEED_UP:
                    lmlData.addArgument(ARG_FACE_ICON, "ic-bullet-big");
                    lmlData.addArgument(ARG_DESC_KEY, "pu_self_speed");
                    lmlData.addArgument(ARG_COLOR, "pu-speed");
                    break;
                case INCREASE_REVENUE:
                    lmlData.addArgument(ARG_FACE_ICON, "ic-money-big");
                    lmlData.addArgument(ARG_DESC_KEY, "pu_increase_revenue");
                    lmlData.addArgument(ARG_COLOR, "pu-money");
                    break;
                case SHIELDS:
                    lmlData.addArgument(ARG_FACE_ICON, "ic-shield-big");
                    lmlData.addArgument(ARG_DESC_KEY, "pu_shields");
                    lmlData.addArgument(ARG_COLOR, "pu-shield");
                    break;
            }

            // Parsed before updateViewFromModel, which reads the fields this binds.
            root = LmlUtils.parseLmlTemplate(lmlParser, this, true, Gdx.files.internal("lml/screen-game/footer/power-up-menu-item.lml"));

            // The initial state is set before the event handlers are registered.
            updateViewFromModel();

            // Two sources are used: game-wide ad events and the context's power-up events. dispose
            // removes the handler from both.
            InvadersGame.inst().getEventManager().addHandler(this, AdRewardedLoadedEvent.class, AdRewardedCloseEvent.class);
            ctx.getEvents().addHandler(this, PowerUpModelChangedEvent.class);
        }

        @Override
        public void dispose() {
            InvadersGame.inst().getEventManager().removeHandler(this);
            ctx.getEvents().removeHandler(this);
        }

        @Override
        public void handle(EventInfo event, EventParams params) {
            if (event instanceof PowerUpModelChangedEvent) {
                onModelChange((PowerUpModelChangedEvent) event);

            } else if (event instanceof AdRewardedLoadedEvent) {
                updateViewFromModel();

            } else if (event instanceof AdRewardedCloseEvent) {
                updateViewFromModel();
            }
        }

        private void onModelChange(PowerUpModelChangedEvent event) {
            // Every item receives every change event; the identity check limits the refresh to
            // this item's own model.
            if (event.getModel() == model) {
                updateViewFromModel();
            }
        }

        @Override
        public String getViewId() {
            return getClass().getSimpleName();
        }

        @Override
        public Stage getStage() {
            return null;
        }

        public void update(float delta) {
            updateDuration();
        }

        @LmlAction
        void activatePowerUp(){
            // Passes this as the listener, so a granted reward arrives through rewardReceived.
            InvadersGame.inst().getActionResolver().getAdsService().showRewardedVideo(this);
            Analytics.logRewardedAdLaunch(RewardedAdLaunchSource.POWER_UP_FOOTER);
        }

        @Override
        public void rewardReceived() {
            // Activates by type through the game logic rather than changing this model directly.
            InvadersGame.inst().getGameLogic().activatePowerUp(model.getType());
        }

        @Override
        public void rewardVideoClosed() {
        }

        private void updateDuration() {
            float timeLeft = model.getTimeLeft();
            // Only positive time updates the label, and fractions are truncated: 12.7 shows as 12
            // seconds. At zero or below, the last value stays until a refresh switches the item to
            // inactive.
            if (timeLeft > 0) {
                lblDuration.setText(Util.formatTime((int) timeLeft));
            }
        }

        private void updateViewFromModel() {
            boolean active = model.isActive();

            // The activation frame, active content and active face frame follow the active state
            // together, and the inactive content shows only when the item is inactive.
            imgActivationFrame.setVisible(active);
            actionContentActive.setVisible(active);
            actionContentInactive.setVisible(!active);
            faceFrameActive.setVisible(active);

            if (active) {
                // An active item shows the type's base duration as the amount added, prefixed with
                // "+", alongside the live remaining time.
                lblAddTimeAmount.setText("+" + Util.formatTime(model.getType().duration));
                updateDuration();
            } else {
                // An inactive item shows the type's full base duration.
                lblDuration.setText(Util.formatTime(model.getType().duration));
            }

            boolean rewardedLoaded = InvadersGame.inst().getActionResolver().getAdsService().isRewardedLoaded();
            // While no rewarded video is loaded, the button is disabled and the action content is
            // drawn at half opacity.
            btnContentFrame.setDisabled(!rewardedLoaded);
            actionContent.getColor().a = rewardedLoaded ? 1f : 0.5f;
        }
    }

}
