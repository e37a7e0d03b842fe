package com.soldatix.common.scene2d.actions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Path;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelegateAction;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Factory methods for the extra actions, obtained from the action pools via {@link Actions#action(Class)}.
 */
public final class ActionsExt {

    private ActionsExt() {
    }

    /** Starts the action one frame later, e.g. after the layout has run. */
    public static Action post(Action action) {
        // Pooled, so the action returns to its pool when removed. Keep no reference to it
        // afterwards.
        PostAction postAction = Actions.action(PostAction.class);
        postAction.setAction(action);
        return postAction;
    }

    /** Runs the action against the given actor instead of the one it is added to. */
    public static Action target(Actor target, Action action) {
        return Actions.targeting(target, action);
    }

    /** Sets {@link Group#setTransform(boolean)} of the target, which must be a Group. */
    public static Action transform(boolean transform) {
        TransformAction action = Actions.action(TransformAction.class);
        action.transform = transform;
        return action;
    }

    public static Action origin(int align) {
        // align is an Align constant. The origin comes from the target's current size, so this
        // belongs after sizing.
        OriginAction action = Actions.action(OriginAction.class);
        action.align = align;
        return action;
    }

    /** Advances the target by delta (e.g. to pre-warm it), on the next posted runnable. */
    public static Action act(float delta) {
        ActAction action = Actions.action(ActAction.class);
        action.delta = delta;
        return action;
    }

    public static OptionalAction optional(OptionalAction.Condition condition, Action action) {
        OptionalAction optionalAction = Actions.action(OptionalAction.class);
        optionalAction.setCondition(condition);
        optionalAction.setAction(action);
        return optionalAction;
    }

    /** Sets the target's position to the path's point on every frame. The path is kept by reference. */
    public static Action moveByPath(Path<Vector2> path, float duration, Interpolation interpolation) {
        // A null interpolation makes TemporalAction progress linearly.
        MoveByPathAction action = Actions.action(MoveByPathAction.class);
        action.path = path;
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    public static class PostAction extends DelegateAction {
        private boolean skipped;

        @Override
        protected boolean delegate(float delta) {
            // The first act only arms it, so the wrapped action first runs on the next frame with
            // that frame's delta.
            if (!skipped) {
                skipped = true;
                return false;
            }
            return action.act(delta);
        }

        @Override
        public void restart() {
            super.restart();
            // Re-armed so a repeated or restarted sequence waits a frame each time.
            skipped = false;
        }
    }

    public static class TransformAction extends Action {
        private boolean transform;

        /**
         * Throws ClassCastException if the target is not a Group. Finishes on its first act.
         */
        @Override
        public boolean act(float delta) {
            ((Group) target).setTransform(transform);
            return true;
        }
    }

    public static class OriginAction extends Action {
        private int align;

        @Override
        public boolean act(float delta) {
            // Finishes on its first act.
            target.setOrigin(align);
            return true;
        }
    }

    public static class ActAction extends Action {
        private float delta;

        @Override
        public boolean act(float unused) {
            // Captured now, because this pooled action may be reset and reused before the runnable
            // runs.
            final Actor actor = target;
            final float delta = this.delta;
            // Deferred: calling it here would run the target's actions again, including this one.
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    actor.act(delta);
                }
            });
            return true;
        }
    }

    public static class MoveByPathAction extends TemporalAction {
        /**
         * Shared by all instances, so update must not run concurrently.
         */
        private static final Vector2 tmp = new Vector2();

        private Path<Vector2> path;

        @Override
        protected void update(float percent) {
            // percent is the interpolated progress; 1 places the target at the path's end.
            path.valueAt(tmp, percent);
            target.setPosition(tmp.x, tmp.y);
        }

        @Override
        public void reset() {
            super.reset();
            // Cleared so a pooled action keeps no reference to the path.
            path = null;
        }
    }
}
