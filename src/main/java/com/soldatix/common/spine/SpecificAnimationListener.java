package com.soldatix.common.spine;

import com.badlogic.gdx.Gdx;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Event;

/**
 * Forwards callbacks only for entries whose animation name equals animName; subclasses override
 * just the on* hooks they need.
 */
public abstract class SpecificAnimationListener implements AnimationState.AnimationStateListener {

    /**
     * A flag that is up once {@link #postRemove(AnimationState)} was called.
     */
    private boolean scheduledForRemoval;

    protected final String animName;

    public SpecificAnimationListener(String animName) {
        this.animName = animName;
    }

    @Override
    public final void start(AnimationState.TrackEntry entry) {
        // Callbacks arriving between postRemove and the actual removal are dropped, so subclasses
        // never see events after asking to be removed.
        if (scheduledForRemoval) return;
        // Matching is by exact, case-sensitive name, so every animation on any track with this
        // name triggers the hooks.
        if (entry.getAnimation().getName().equals(animName)) {
            onStart(entry);
        }
    }

    @Override
    public final void interrupt(AnimationState.TrackEntry entry) {
        if (scheduledForRemoval) return;
        if (entry.getAnimation().getName().equals(animName)) {
            onInterrupt(entry);
        }
    }

    @Override
    public final void end(AnimationState.TrackEntry entry) {
        if (scheduledForRemoval) return;
        if (entry.getAnimation().getName().equals(animName)) {
            onEnd(entry);
        }
    }

    @Override
    public final void dispose(AnimationState.TrackEntry entry) {
        if (scheduledForRemoval) return;
        if (entry.getAnimation().getName().equals(animName)) {
            onDispose(entry);
        }
    }

    @Override
    public final void complete(AnimationState.TrackEntry entry) {
        if (scheduledForRemoval) return;
        if (entry.getAnimation().getName().equals(animName)) {
            onComplete(entry);
        }
    }

    @Override
    public final void event(AnimationState.TrackEntry entry, Event event) {
        if (scheduledForRemoval) return;
        if (entry.getAnimation().getName().equals(animName)) {
            onEvent(entry, event);
        }
    }

    /**
     * Empty defaults, so a subclass need not implement callbacks it does not use.
     */
    protected void onStart(AnimationState.TrackEntry entry) {}
    protected void onInterrupt(AnimationState.TrackEntry entry) {}
    protected void onEnd(AnimationState.TrackEntry entry) {}
    protected void onDispose(AnimationState.TrackEntry entry) {}
    protected void onComplete(AnimationState.TrackEntry entry) {}
    protected void onEvent(AnimationState.TrackEntry entry, Event event) {}

    /**
     * Removes itself from the {@link AnimationState} on the next posted runnable,
     * instead of calling {@link AnimationState#removeListener(AnimationState.AnimationStateListener)} directly.
     * {@link #onPostRemove()} will be called right after a listener is actually removed.
     *
     * @param animState {@link AnimationState} instance to remove from.
     */
    public void postRemove(final AnimationState animState) {
        // Set before posting so that callbacks fired later in the current frame are already
        // ignored.
        scheduledForRemoval = true;

        // Removal is deferred, which also lets postRemove be called from inside a listener
        // callback while the state is dispatching its listeners.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // Calling postRemove twice posts two runnables, so onPostRemove runs twice.
                animState.removeListener(SpecificAnimationListener.this);
                onPostRemove();
            }
        });
    }

    /**
     * Called right after this listener was removed from the {@link AnimationState}.
     */
    protected void onPostRemove() { }
}
