/*
 * An actor that draws nothing and forwards hit testing and event notification to an ordered list
 * of delegate actors. hit first checks its own touchability and bounds. It then turns the point
 * into stage coordinates and into each delegate's local space, and returns the first non-null hit
 * in insertion order. notify gives the event to each delegate in turn and stops at the first that
 * reports it handled.
 */
package com.soldatix.common.scene2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Array;

/**
 * The Actor that delegates its hit and event propagation to its delegate actors.
 * Doesn't draw itself.
 */
public class InputDelegatePane extends Actor {

    private static final Vector2 tmpVec2 = new Vector2();

    /**
     * Ordered, so earlier delegates win both hits and events. The same actor can be added more
     * than once.
     */
    private final Array<Actor> delegateActors = new Array<Actor>(true, 16);

    public void addDelegateActor(Actor actor) {
        delegateActors.add(actor);
    }

    /**
     * Returns true if an actor was removed.
     */
    public boolean removeDelegateActor(Actor actor) {
        // Compares by identity and removes only the first occurrence.
        return delegateActors.removeValue(actor, true);
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Don't hit if it's not enabled.
        if (touchable && getTouchable() != Touchable.enabled) return null;

        // Don't hit if it's not in bounds.
        if (x < 0 || x > getWidth() || y < 0 || y > getHeight()) return null;

        // Stage coordinates are kept in locals because tmpVec2 is overwritten by each delegate's
        // conversion.
        localToStageCoordinates(tmpVec2.set(x, y));
        float stageX = tmpVec2.x;
        float stageY = tmpVec2.y;
        for (int i = 0; i < delegateActors.size; i++) {
            Actor actor = delegateActors.get(i);
            actor.stageToLocalCoordinates(tmpVec2.set(stageX, stageY));
            float localX = tmpVec2.x;
            float localY = tmpVec2.y;
            Actor hit = actor.hit(localX, localY, touchable);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    @Override
    public boolean notify(Event event, boolean capture) {
        if (event.getTarget() == null) throw new IllegalArgumentException("The event target cannot be null.");

        for (int i = 0; i < delegateActors.size; i++) {
            Actor actor = delegateActors.get(i);
            // Actor.notify returns whether the event was cancelled, so the loop stops at the first
            // delegate whose listeners cancel it.
            boolean handled = actor.notify(event, capture);
            if (handled) return true;
        }

        return false;
    }

}
