package com.soldatix.common.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.actions.DelegateAction;

/**
 * Runs the wrapped action only if the condition holds when this action starts; otherwise it
 * finishes at once. The condition is checked again after every restart.
 */
public class OptionalAction extends DelegateAction {

    public interface Condition {
        boolean check();
    }

    private Condition condition;
    private boolean checked;
    private boolean passed;

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    @Override
    protected boolean delegate(float delta) {
        if (!checked) {
            checked = true;
            // Checked on the first act rather than when built, so changes made by earlier actions
            // in a sequence count.
            passed = condition.check();
        }
        // A failed condition finishes at once and the wrapped action is never acted.
        if (!passed) return true;
        return action.act(delta);
    }

    @Override
    public void restart() {
        super.restart();
        checked = false;
    }

    @Override
    public void reset() {
        super.reset();
        // Cleared for pooling, so a condition must be set again before reuse.
        condition = null;
    }
}
