/*
 * Tweens a MutableFloat from whatever value it holds when the action starts to the target set by
 * init(). The start value is captured in begin(), so changes made before then are kept. reset()
 * drops the reference for pooling.
 */
package lv.yarr.invaders.game.common;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class ChangeFloatAction extends TemporalAction {
    private MutableFloat value;
    private float start, end;

    public void init(MutableFloat value, float target) {
        this.value = value;
        this.end = target;
    }

    @Override
    protected void begin() {
        start = value.getValue();
    }

    @Override
    protected void update(float percent) {
        value.setValue(start + (end - start) * percent);
    }

    @Override
    public void reset() {
        super.reset();
        this.value = null;
    }

    public MutableFloat getValue() {
        return value;
    }
}
