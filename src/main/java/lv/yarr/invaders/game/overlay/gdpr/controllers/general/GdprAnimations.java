/*
 * Static scene2d action recipes for the overlay and its pages. The overlay appears by shrinking
 * from scale 1.25 to 1.0 while fading in, and hides by reversing that before running a callback.
 * Pages slide in from the right and out to the left while fading, and each move takes 0.25
 * seconds.
 */
package lv.yarr.invaders.game.overlay.gdpr.controllers.general;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.soldatix.common.scene2d.actions.ActionsExt;

import static com.badlogic.gdx.math.Interpolation.exp10Out;
import static com.badlogic.gdx.math.Interpolation.linear;
import static com.badlogic.gdx.math.Interpolation.pow2In;
import static com.badlogic.gdx.math.Interpolation.pow2Out;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class GdprAnimations {
    /**
     * Horizontal slide distance in stage units: a page starts 1000 to the right of its place and
     * leaves 1000 to the left.
     */
    private static final float PAGE_SHIFT_X = 1000;

    public static void showOverlay(Actor root) {
        root.getColor().a = 0f;
        root.setScale(1.25f);
        root.clearActions();
        // Transform is turned on only for scaling around the centre and switched off again once
        // the scale is back at 1.
        root.addAction(sequence(
                ActionsExt.transform(true),
                ActionsExt.origin(Align.center),
                parallel(
                        Actions.scaleTo(1.00f, 1.00f, 0.25f, pow2Out),
                        Actions.fadeIn(0.25f)
                ),
                ActionsExt.transform(false)
        ));
    }

    public static void hideOverlay(Actor root, Runnable completionAction) {
        root.clearActions();
        // Transform stays on because the actor ends at scale 1.25; the completion callback runs
        // only after both scale and fade finish.
        root.addAction(sequence(
                ActionsExt.transform(true),
                ActionsExt.origin(Align.center),
                parallel(
                        Actions.scaleTo(1.25f, 1.25f, 0.25f, pow2In),
                        Actions.fadeOut(0.25f)
                ),
                Actions.run(completionAction)
        ));
    }

    public static void showPage(Actor page) {
        // The page stays untouchable until the slide-in ends, so taps during the animation are
        // ignored.
        page.setVisible(false);
        page.getColor().a = 0f;
        page.setTouchable(Touchable.disabled);
        page.clearActions();
        page.addAction(sequence(
                Actions.visible(true),
                Actions.moveBy(PAGE_SHIFT_X, 0),
                parallel(
                        Actions.moveBy(-PAGE_SHIFT_X, 0, 0.25f, exp10Out),
                        Actions.fadeIn(0.25f)
                ),
                Actions.touchable(Touchable.enabled)
        ));
    }

    public static void hidePage(Actor page) {
        page.clearActions();
        // removeActor detaches the page after the slide, so callers only need to start this and
        // drop their reference.
        page.addAction(sequence(
                parallel(
                        Actions.moveBy(-PAGE_SHIFT_X, 0, 0.25f, linear),
                        Actions.fadeOut(0.25f)
                ),
                Actions.removeActor()
        ));
    }
}
