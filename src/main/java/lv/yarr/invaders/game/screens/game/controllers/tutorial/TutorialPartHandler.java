/*
 * Base for one tutorial stage. The controller checks isActual, then calls init. A subclass ends
 * its stage by calling show, which displays the hint, or cancel, which skips it. Both report
 * completion to the listener, which then advances the tutorial.
 */
package lv.yarr.invaders.game.screens.game.controllers.tutorial;

import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.events.ShowTutorialEvent;

public abstract class TutorialPartHandler {
    public interface Listener {
        GameContext getCtx();
        void partCompleted(TutorialPartHandler handler);
    }

    private final TutorialPart part;
    private final Listener listener;

    public TutorialPartHandler(TutorialPart part, Listener listener) {
        this.part = part;
        this.listener = listener;
    }

    public TutorialPart getPart() {
        return part;
    }

    public abstract void init();

    public abstract boolean isActual(GameContext ctx);

    protected void show() {
        // The hint event is dispatched before completion is reported, so the next part starts
        // right after the hint is requested.
        ShowTutorialEvent.dispatch(listener.getCtx().getEvents(), part);
        listener.partCompleted(this);
    }

    protected void cancel() {
        listener.partCompleted(this);
    }

    protected GameContext getCtx() {
        return listener.getCtx();
    }
}
