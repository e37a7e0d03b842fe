package com.soldatix.common.spine;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

/**
 * {@link com.esotericsoftware.spine.AnimationState.AnimationStateListener} implementation, that listens to only one specific event name.
 */
public abstract class SpecificEventListener implements AnimationState.AnimationStateListener {

    /**
     * A flag that is up once {@link #postRemove(AnimationState)} was called.
     */
    private boolean scheduledForRemoval;

    /**
     * Compared against the event data's name, not the animation name, so the event fires from any
     * animation that carries it.
     */
    protected final String eventName;

    public SpecificEventListener(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Non-event callbacks are empty and not final, so subclasses may still override them; they
     * bypass the removal flag.
     */
    @Override
    public void start(AnimationState.TrackEntry entry) { }

    @Override
    public void interrupt(AnimationState.TrackEntry entry) { }

    @Override
    public void end(AnimationState.TrackEntry entry) { }

    @Override
    public void dispose(AnimationState.TrackEntry entry) { }

    @Override
    public void complete(AnimationState.TrackEntry entry) { }

    @Override
    public final void event(AnimationState.TrackEntry entry, Event event) {
        // Events after postRemove but before the posted removal runs are dropped.
        if (scheduledForRemoval) return;
        if (event.getData().getName().equals(eventName)) {
            onEvent(entry, event);
        }
    }

    protected abstract void onEvent(AnimationState.TrackEntry entry, Event event);

    /**
     * Removes itself from the {@link AnimationState} on the next posted runnable,
     * instead of calling {@link AnimationState#removeListener(AnimationState.AnimationStateListener)} directly.
     * {@link #onPostRemove()} will be called right after a listener is actually removed.
     * @param animState {@link AnimationState} instance to remove from.
     */
    public void postRemove(final AnimationState animState) {
        // Raised immediately so events in the current frame are already ignored.
        scheduledForRemoval = true;

        // Deferred so the listener can remove itself from within onEvent during dispatch.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                animState.removeListener(SpecificEventListener.this);
                onPostRemove();
            }
        });
    }

    /** Called right after this listener was removed from the {@link AnimationState}. */
    protected void onPostRemove() { }
}
