/*
 * Shows at most one power-up banner in a container bound from the HUD template, driven by show and
 * hide events from the game's event manager. initialize binds the LML fields through the hud and
 * subscribes. handle sends each event to show or hide, and dispose unsubscribes. Every show builds
 * a fresh BannerViewController, which writes LML arguments from the PowerUpBannerModel, parses the
 * banner template, and attaches a per-frame action that mirrors the model's remaining time and ad
 * state. isShown and getBannerViewController expose the current banner, which is null while none
 * is shown.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Align;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventManager;
import com.soldatix.common.eventmanager.EventParams;
import com.soldatix.common.lml.LmlUtils;
import com.github.czyzby.lml.annotation.LmlAction;
import com.github.czyzby.lml.annotation.LmlActor;
import com.github.czyzby.lml.parser.LmlData;
import com.github.czyzby.lml.parser.LmlParser;
import com.github.czyzby.lml.parser.LmlView;
import com.github.czyzby.lml.parser.action.ActionContainer;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.events.HidePowerUpBannerEvent;
import lv.yarr.invaders.game.events.ShowPowerUpBannerEvent;
import lv.yarr.invaders.game.logic.banner.PowerUpBannerModel;
import lv.yarr.invaders.game.presets.Util;
import lv.yarr.invaders.game.screens.game.hud.GameHud;

public class PowerUpBannerHudNode extends LmlHudNode implements EventHandler {
    private static final String TAG = PowerUpBannerHudNode.class.getSimpleName();

    /**
     * Bound by hud.processLmlFields in initialize and null before that call; show and hide use it
     * as the banner's parent.
     */
    @LmlActor Container powerUpBannerContainer;

    /**
     * Non-null exactly while a banner is displayed; isShown relies on this.
     */
    private BannerViewController bannerViewController = null;

    public PowerUpBannerHudNode(GameHud hud) {
        super(hud);
    }

    @Override
    public void initialize(Stack hudRoot) {
        super.initialize(hudRoot);

        hud.processLmlFields(this);

        // The handler is registered after the fields are bound, so show always finds the container
        // set. One registration covers both event classes, and handle tells them apart with
        // instanceof, ignoring anything else.
        getEventManager().addHandler(this, ShowPowerUpBannerEvent.class, HidePowerUpBannerEvent.class);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof ShowPowerUpBannerEvent) {
            show(((ShowPowerUpBannerEvent) event).getModel());

        } else if (event instanceof HidePowerUpBannerEvent) {
            hide();
        }
    }

    public boolean isShown() {
        return bannerViewController != null;
    }

    public BannerViewController getBannerViewController() {
        return bannerViewController;
    }

    private void show(PowerUpBannerModel model) {
        // A second show while a banner is up is logged as an error, but the new banner still
        // replaces the old one: the old root is removed before the new controller is built.
        if (bannerViewController != null) {
            Gdx.app.error(TAG, "Another power up banner is currently showing!");
            bannerViewController.hide(powerUpBannerContainer);
            bannerViewController = null;
        }

        bannerViewController = new BannerViewController(lmlParser, model);
        bannerViewController.show(powerUpBannerContainer);
    }

    private void hide() {
        // A hide with nothing shown only logs; the state stays null.
        if (bannerViewController == null) {
            Gdx.app.error(TAG, "No power up banner is displayed.");

        } else {
            bannerViewController.hide(powerUpBannerContainer);
            bannerViewController = null;
        }
    }

    private EventManager getEventManager() {
        return InvadersGame.inst().getEventManager();
    }

    @Override
    public void dispose() {
        super.dispose();

        // Unsubscribes after super.dispose has removed the action container.
        getEventManager().removeHandler(this);
    }

    /**
     * Controls one banner instance. It is its own LmlView and ActionContainer, so the template's
     * actors fill its fields and the template can call activate.
     */
    public static class BannerViewController implements LmlView, ActionContainer {
        private static final String TAG = BannerViewController.class.getSimpleName();
        /**
         * Argument names the banner template reads; they are written into the parser's shared
         * LmlData before each parse.
         */
        private static final String ARG_DURATION_MULTIPLIER = "puBannerDurMul";
        private static final String ARG_ICON = "puBannerFaceIcon";
        private static final String ARG_COLOR = "puBannerColor";
        private static final String ARG_AD_BASED = "puAdBased";

        @LmlActor Group busyIndicatorHolder;
        @LmlActor Image imgBusyIndicator;
        @LmlActor ProgressBar pbTimeLeft;
        @LmlActor Label lblDuration;

        private final Group root;

        public BannerViewController(LmlParser lmlParser, final PowerUpBannerModel model) {
            LmlData lmlData = lmlParser.getData();

            // Prepare lml arguments
            float durationMultiplier = model.getDurationMultiplier();
            // Rounds to a whole number of at least 1: 2.4 gives 2, and 0.3 gives 0, which is
            // raised to 1.
            lmlData.addArgument(ARG_DURATION_MULTIPLIER, Math.max(1, Math.round(durationMultiplier)));
            lmlData.addArgument(ARG_AD_BASED, model.isActivatedByAd());
            // Only these three types add icon and color arguments; any other type adds neither.
            switch (model.getPowerUpType()) {
                case SELF_SPEED_UP:
                    lmlData.addArgument(ARG_ICON, "ic-bullet-big");
                    lmlData.addArgument(ARG_COLOR, "pu-speed");
                    break;
                case SHIELDS:
                    lmlData.addArgument(ARG_ICON, "ic-shield-big");
                    lmlData.addArgument(ARG_COLOR, "pu-shield");
                    break;
                case INCREASE_REVENUE:
                    lmlData.addArgument(ARG_ICON, "ic-money-big");
                    lmlData.addArgument(ARG_COLOR, "pu-money");
                    break;
            }

            // Parsing must follow the argument setup and precede the field use below, because
            // parsing is what fills the @LmlActor fields.
            root = LmlUtils.parseLmlTemplate(lmlParser, this, true, Gdx.files.internal("lml/screen-game/power-up-banner-item.lml"));

            // Shows the type's full duration scaled by the unrounded multiplier: a duration of 30
            // with multiplier 1.5 gives 45, then formatted by Util.formatTime.
            lblDuration.setText(Util.formatTime((int)Math.round(model.getPowerUpType().duration * durationMultiplier)));
            pbTimeLeft.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    // The fraction of time remaining, clamped to 0..1: 5 of 20 seconds left gives
                    // 0.25.
                    float progress = MathUtils.clamp(model.getTimeLeft() / model.getTotalTime(), 0f, 1f);
                    pbTimeLeft.setValue(progress);

                    // The busy indicator is visible only while the model reports no ad to
                    // activate.
                    busyIndicatorHolder.setVisible(!model.hasAdToActivate());

                    // Returning false means the action never finishes, so it runs on every act of
                    // the progress bar.
                    return false;
                }
            });

            // Centering the origin makes the endless rotation (360 degrees per second) spin the
            // image in place rather than around its corner.
            imgBusyIndicator.setOrigin(Align.center);
            imgBusyIndicator.addAction(Actions.forever(Actions.rotateBy(360, 1)));
        }

        @Override
        public Stage getStage() {
            return null;
        }

        @Override
        public String getViewId() {
            return TAG;
        }

        public void show(Container parent) {
            // setActor replaces whatever actor the container held.
            parent.setActor(root);
        }

        public void hide(Container parent) {
            parent.removeActor(root);
        }

        public Group getRoot() {
            return root;
        }

        @LmlAction
        void activate(){
            // Called by name from the banner template. It delegates to the game's banner handler
            // and does not change this view itself.
            InvadersGame.inst().getGameLogic().getPowerUpBannerHandler().activateBanner();
        }
    }
}
