/*
 * Listens for ShowTutorialEvent on the game context's event bus, turns the requested TutorialPart
 * into a new tutorial node, and queues that node in a StateQueueManager, with its actors placed
 * under the tutorialHolder group. initialize loads the pointing-arrow skeleton into the shared
 * skin and registers the handler. dispose undoes both, so that skeleton is in the skin under its
 * name only between these two calls. showTutorial starts the queue only when it is idle, so a part
 * requested while another is showing is added behind it.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes.tutorial;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;
import com.soldatix.common.spine.SkinAttachmentLoader;
import com.soldatix.common.statequeue.StateQueueManager;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.controllers.tutorial.TutorialPart;
import lv.yarr.invaders.game.screens.game.events.ShowTutorialEvent;
import lv.yarr.invaders.game.screens.game.hud.GameHud;
import lv.yarr.invaders.game.screens.game.hud.nodes.LmlHudNode;

public class TutorialManagerHudNode extends LmlHudNode implements EventHandler {
    private static final String TAG = TutorialManagerHudNode.class.getSimpleName();

    private final GameContext ctx;

    private Group tutorialHolder;

    /**
     * Each queued node ends itself by calling finishCurrentState on the manager it receives in
     * beginState.
     */
    private final StateQueueManager<TutorialNode> tutorialNodeManager = new StateQueueManager<TutorialNode>();

    public TutorialManagerHudNode(GameContext ctx, GameHud hud) {
        super(hud);
        this.ctx = ctx;
    }

    @Override
    public void initialize(Stack hudRoot) {
        super.initialize(hudRoot);

        // Resolve tutorial skeletons
        SkeletonJson skelJson = new SkeletonJson(new SkinAttachmentLoader(skin));
        SkeletonData skelData = skelJson.readSkeletonData(Gdx.files.internal("skeletons/hud/tut-pointing-arrow.json"));
        skin.add("tut-pointing-arrow", skelData);

        // hudRoot must contain an actor named "tutorialHolder". Every node built in
        // resolveTutorialNode uses it as its parent.
        tutorialHolder = hudRoot.findActor("tutorialHolder");

        ctx.getEvents().addHandler(this, ShowTutorialEvent.class);
    }

    @Override
    public void dispose() {
        super.dispose();

        ctx.getEvents().removeHandler(this);
        skin.remove("tut-pointing-arrow", SkeletonData.class);
    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        // Only ShowTutorialEvent is registered, but the type check still skips any other event
        // that is delivered.
        if (event instanceof ShowTutorialEvent) {
            ShowTutorialEvent e = (ShowTutorialEvent) event;
            showTutorial(e.getPart());
        }
    }

    public void showTutorial(TutorialPart tutorialPart) {
        TutorialNode tutorialNode = resolveTutorialNode(tutorialPart);
        if (tutorialNode != null) {
            //Show tutorial holder...
            tutorialHolder.setVisible(true);
            //... and add node to the queue.
            tutorialNodeManager.addStateNode(tutorialNode);
            // Starting only when idle avoids restarting a queue that is already running a node.
            if (!tutorialNodeManager.isRunning()) {
                tutorialNodeManager.start();
            }
        }
    }

    /**
     * Builds a fresh node for each request. An unexpected part is logged and yields null, which
     * showTutorial skips, and a null part throws NullPointerException at the switch. Only
     * POWER_UP_BANNER receives the game context.
     */
    private TutorialNode resolveTutorialNode(TutorialPart tutorialPart) {
        TutorialNode node;

        switch (tutorialPart) {
            case CONTROLS:
                node = new ShipControlsTutorialNode(hud, tutorialHolder);
                break;
            case COLLECT:
                node = new CollectEarningsTutorialNode(hud, tutorialHolder);
                break;
            case POWER_UP_BANNER:
                node = new PowerUpBannerTutorialNode(ctx, hud, tutorialHolder);
                break;
            case SHIP_PURCHASE:
                node = new ShipPurchaseTutorialNode(hud, tutorialHolder);
                break;
            default:
                Gdx.app.error(TAG, "Unexpected tutorial part: "+tutorialPart);
                node = null;
        }

        return node;
    }
}
