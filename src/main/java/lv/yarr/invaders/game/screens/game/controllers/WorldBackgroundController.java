/*
 * Picks which of three world background nodes the renderer draws, and swaps it for a different one
 * on each level change. The constructor subscribes to LevelChangedEvent, builds the nodes and
 * shows a random one. handle then sends each level change to changeBackground, which picks only
 * from the nodes other than the current one. setBackground keeps currentBackground and the
 * renderer's node in step.
 */
package lv.yarr.invaders.game.screens.game.controllers;

import com.badlogic.gdx.utils.Array;
import com.soldatix.common.eventmanager.EventHandler;
import com.soldatix.common.eventmanager.EventInfo;
import com.soldatix.common.eventmanager.EventParams;

import lv.yarr.invaders.game.model.events.LevelChangedEvent;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.worldbackground.AbstractBackgroundNode;
import lv.yarr.invaders.game.screens.game.worldbackground.FadeLinesBackgroundNode;
import lv.yarr.invaders.game.screens.game.worldbackground.PlanetsBackgroundNode;
import lv.yarr.invaders.game.screens.game.worldbackground.StarsBackgroundNode;

public class WorldBackgroundController implements Controller, EventHandler {

    private final GameContext ctx;

    /**
     * Candidate nodes. Their order carries no meaning, since changeBackground moves the current
     * node to the end.
     */
    private final Array<AbstractBackgroundNode> backgroundNodes = new Array<AbstractBackgroundNode>();

    private AbstractBackgroundNode currentBackground;

    public WorldBackgroundController(GameContext ctx) {
        this.ctx = ctx;
        ctx.getEvents().addHandler(this, LevelChangedEvent.class);

        backgroundNodes.add(new FadeLinesBackgroundNode());
        backgroundNodes.add(new StarsBackgroundNode(ctx));
        backgroundNodes.add(new PlanetsBackgroundNode(ctx));

        setBackground(backgroundNodes.random());
    }

    @Override
    public void onShow() {
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void handle(EventInfo event, EventParams params) {
        if (event instanceof LevelChangedEvent) {
            changeBackground();
        }
    }

    private void changeBackground() {
        // The current node is taken out before random() so the pick always differs from it. With
        // three nodes the choice is between the other two, and the current node is put back
        // straight after.
        backgroundNodes.removeValue(currentBackground, true);
        AbstractBackgroundNode newBackground = backgroundNodes.random();
        backgroundNodes.add(currentBackground);

        setBackground(newBackground);
    }

    private void setBackground(AbstractBackgroundNode backgroundNode) {
        currentBackground = backgroundNode;
        ctx.getRenderer().setWorldBackgroundNode(backgroundNode);
    }
}
