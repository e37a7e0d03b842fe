package lv.yarr.invaders.game.common;

/**
 * A plain float holder, so a value can be shared and tweened (see ChangeFloatAction).
 */
public class MutableFloat {
    private float value;

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
