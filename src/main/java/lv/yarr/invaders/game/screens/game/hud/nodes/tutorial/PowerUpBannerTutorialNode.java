/*
 * A tutorial step that spotlights the power-up banner and finishes the current state when the
 * banner's frame button is pressed. beginState dispatches an event that asks for a tutorial banner
 * and builds the overlay from an LML template. It then takes the button from
 * PowerUpBannerHudNode's banner view controller and hooks it, so a banner must already exist at
 * that point. endState unhooks the button and fades the overlay out, then removes it.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.soldatix.common.lml.LmlUtils;
import com.soldatix.common.scene2d.HoleFillActor;
import com.soldatix.common.scene2d.InputDelegatePane;
import com.soldatix.common.scene2d.actions.ActionsExt;
import com.soldatix.common.statequeue.StateQueueManager;
import com.github.czyzby.lml.annotation.LmlActor;

import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.events.CreateTutorialPowerUpBannerEvent;
import lv.yarr.invaders.game.screens.game.hud.GameHud;
import lv.yarr.invaders.game.screens.game.hud.nodes.PowerUpBannerHudNode;

public class PowerUpBannerTutorialNode extends TutorialNode {
    @LmlActor HoleFillActor holeFillFocus;
    @LmlActor InputDelegatePane inputDelegate;

    private Group root;
    private Button puBanner;
    private ChangeListener puBannerChangeListener;
    private final GameContext ctx;

    public PowerUpBannerTutorialNode(GameContext ctx, GameHud hud, Group parent) {
        super(hud, parent);
        this.ctx = ctx;
    }

    @Override
    public void beginState(final StateQueueManager stateManager) {
        super.beginState(stateManager);
        // Passes 10f to the base node's delayed finish, so the step can end without a press.
        tryFinishNodeAfter(10f);

        // Dispatched before the banner lookup below, which throws if no banner view controller
        // exists by then.
        CreateTutorialPowerUpBannerEvent.dispatch(ctx.getEvents());

        // Parsing with this node as the view fills the @LmlActor fields used further down.
        root = LmlUtils.parseLmlTemplate(lmlParser, this, true, Gdx.files.internal("lml/screen-game/tutorial/tut-power-up-banner.lml"));
        parent.addActor(root);

        PowerUpBannerHudNode.BannerViewController bannerViewController = hud.getHudNode(PowerUpBannerHudNode.class).getBannerViewController();

        if (bannerViewController == null) {
            throw new IllegalStateException("There is no power up banner on the HUD.");
        }

        puBanner = bannerViewController.getRoot().findActor("btnPuFrame");
        puBanner.addListener(puBannerChangeListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The identity check ignores ChangeEvents that bubble up from the button's
                // descendants.
                if (puBanner == actor) {
                    stateManager.finishCurrentState(PowerUpBannerTutorialNode.this);
                }
            }
        });
        inputDelegate.addDelegateActor(puBanner);
        // The hole is fitted to the banner button with 16f padding through a posted action, not
        // right away.
        holeFillFocus.addAction(ActionsExt.post(Actions.run(new Runnable() {
            @Override
            public void run() {
                HoleFillActor.setAreaToActor(holeFillFocus, puBanner, true, 16f);
            }
        })));


        // Alpha starts at 0 so the fade-in begins fully transparent.
        root.getColor().a = 0f;
        root.addAction(Actions.fadeIn(.5f));
    }

    @Override
    public void endState(StateQueueManager stateManager) {
        super.endState(stateManager);

        // Removing the listener stops later presses from finishing a state that has already ended;
        // disabling touch blocks input during the fade-out.
        puBanner.removeListener(puBannerChangeListener);
        root.setTouchable(Touchable.disabled);
        HoleFillActor.setAreaToOwnSize(holeFillFocus, true);
        root.addAction(Actions.sequence(
                Actions.fadeOut(.5f),
                Actions.removeActor()));
    }
}
