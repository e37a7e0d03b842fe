/*
 * A tutorial step that spotlights the collect-earnings button and finishes the current state when
 * that button is pressed. beginState builds the overlay from an LML template, hooks the button and
 * fades the overlay in. endState unhooks the button and fades the overlay out, then removes it.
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

import lv.yarr.invaders.game.screens.game.hud.GameHud;

public class CollectEarningsTutorialNode extends TutorialNode {
    @LmlActor HoleFillActor holeFillFocus;
    @LmlActor InputDelegatePane inputDelegate;

    private Actor root;
    private Button btnCollect;
    private ChangeListener btnCollectChangeListener;

    public CollectEarningsTutorialNode(GameHud hud, Group parent) {
        super(hud, parent);
    }

    @Override
    public void beginState(final StateQueueManager stateManager) {
        super.beginState(stateManager);
        // Passes 10f to the base node's delayed finish, so the step can end without a press.
        tryFinishNodeAfter(10f);

        // Parsing with this node as the view fills the @LmlActor fields, so holeFillFocus and
        // inputDelegate can be used only after this line.
        root = LmlUtils.parseLmlTemplate(lmlParser, this, true, Gdx.files.internal("lml/screen-game/tutorial/tut-collect-earnings.lml"));
        parent.addActor(root);

        btnCollect = hud.getRoot().findActor("btnCollectEarnedMoney");
        btnCollect.addListener(btnCollectChangeListener = new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // ChangeEvents from the button's descendants also reach this listener; the
                // identity check keeps only the button's own.
                if (btnCollect == actor) {
                    stateManager.finishCurrentState(CollectEarningsTutorialNode.this);
                }
            }
        });
        inputDelegate.addDelegateActor(btnCollect);
        // The hole is fitted to the button with 16f padding through a posted action, not right
        // away.
        holeFillFocus.addAction(ActionsExt.post(Actions.run(new Runnable() {
            @Override
            public void run() {
                HoleFillActor.setAreaToActor(holeFillFocus, btnCollect, true, 16f);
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
        btnCollect.removeListener(btnCollectChangeListener);
        root.setTouchable(Touchable.disabled);
        HoleFillActor.setAreaToOwnSize(holeFillFocus, true);
        root.addAction(Actions.sequence(
                Actions.fadeOut(.5f),
                Actions.removeActor()));
    }
}
