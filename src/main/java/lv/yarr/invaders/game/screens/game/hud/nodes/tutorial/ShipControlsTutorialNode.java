/*
 * Shows a Spine-animated ship-controls hint that fades in and out. beginState loads the skeleton,
 * registers it in the skin only while the LML template is parsed, then takes it out again. For .75
 * after the start, finishLock makes tryFinishNode do nothing, so an early call cannot end the
 * step. endState fades the overlay out and then removes it.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.soldatix.common.lml.LmlUtils;
import com.soldatix.common.spine.SkinAttachmentLoader;
import com.soldatix.common.statequeue.StateQueueManager;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.github.czyzby.lml.annotation.LmlAction;

import lv.yarr.invaders.game.screens.game.hud.GameHud;

public class ShipControlsTutorialNode extends TutorialNode {

    private Actor root;

    /**
     * Set true in beginState and cleared by a delayed action .75 later.
     */
    private boolean finishLock = false;

    public ShipControlsTutorialNode(GameHud hud, Group parent) {
        super(hud, parent);
    }

    @Override
    public void beginState(StateQueueManager stateManager) {
        super.beginState(stateManager);
        // Passes 10f to the base node's delayed finish.
        tryFinishNodeAfter(10f);

        SkeletonJson skelJson = new SkeletonJson(new SkinAttachmentLoader(skin));
        SkeletonData skelData = skelJson.readSkeletonData(Gdx.files.internal("skeletons/hud/tut-ship-controls.json"));
        // The template looks up "tut-ship-controls" in the skin during parsing, so the data is
        // added before the parse.
        skin.add("tut-ship-controls", skelData);

        root = LmlUtils.parseLmlTemplate(lmlParser, this, true, Gdx.files.internal("lml/screen-game/tutorial/tut-ship-controls.lml"));
        parent.addActor(root);

        // Removed once parsing is done; the parsed actors have already been built from the data.
        skin.remove("tut-ship-controls", SkeletonData.class);

        root.getColor().a = 0f;
        root.addAction(Actions.fadeIn(.5f));

        finishLock = true;
        root.addAction(Actions.delay(.75f, Actions.run(new Runnable() {
            @Override
            public void run() {
                finishLock = false;
            }
        })));
    }

    @Override
    public void endState(StateQueueManager stateManager) {
        super.endState(stateManager);

        root.setTouchable(Touchable.disabled);
        root.addAction(Actions.sequence(
                Actions.fadeOut(.5f),
                Actions.removeActor()));
    }

    @LmlAction @Override
    public void tryFinishNode() {
        if (finishLock) return;

        super.tryFinishNode();
    }
}
