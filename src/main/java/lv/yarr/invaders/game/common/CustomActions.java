package lv.yarr.invaders.game.common;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import lv.yarr.invaders.game.entities.Ship;

/**
 * Factory methods for custom actions, obtained from the action pools via {@link Actions#action(Class)}.
 */
public class CustomActions {
    public static ChangeFloatAction changeFloatAction(MutableFloat value, float target) {
        // A duration of 0 makes the value jump to the target on the first frame.
        return changeFloatAction(value, target,  0, null);
    }

    public static ChangeFloatAction changeFloatAction(MutableFloat value, float target, float duration, Interpolation interpolation) {
        // Actions.action takes the instance from a pool, so init must set every field, because
        // reset has cleared the target value.
        ChangeFloatAction action = Actions.action(ChangeFloatAction.class);
        action.init(value, target);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    /** @param ship target ship will be saved in obtained action to allow its tracing */
    public static MoveShipToAction moveShipTo(Ship ship, float x, float y, float duration, Interpolation interpolation) {
        // This action comes from a pool as well, and reset clears its ship when it is returned.
        MoveShipToAction action = Actions.action(MoveShipToAction.class);
        action.init(ship, x, y);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }
}
