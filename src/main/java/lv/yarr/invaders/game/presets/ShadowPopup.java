/*
 * Builds a full-stage popup layer in which a tinted quad behind the content dims the screen and
 * takes clicks. show fades the group in, and hide runs a timed action chain that slides an
 * optional outer frame away, fades out, notifies hide listeners and removes the group from its
 * parent. Subclasses register the frame with setPopupOuterFrame, which also lengthens the hide
 * delay, and may apply getOpenPopupAction for a small wobble on opening. The closeable and
 * closeOnDarkBackClick flags gate only clicks on the dark back.
 */
package lv.yarr.invaders.game.presets;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

/** Semi-transparent animated popup with consumable background behind it. */
public class ShadowPopup extends Group {

    private Image darkBack;
    private Group popupOuterFrame;

    /**
     * Listeners are called in order of addition, after the fade-out and before the group is
     * removed.
     */
    private Array<HideListener> hideListeners = new Array<HideListener>();
    private boolean closeable = true;
    private boolean closeOnDarkBackClick = true;
    private boolean hasPopupOuterFrame = false;

    /** @param backgroundAlpha background alpha */
    public ShadowPopup(YarrGame game, Stage stage, float backgroundAlpha) {
        setName("popup");

        setSize(stage.getWidth(), stage.getHeight());
        // The dark back is added first, so children added later draw above it and get clicks
        // before it.
        addDarkBack(game, backgroundAlpha);
    }

    public ShadowPopup(YarrGame game, Stage stage) {
        this(game, stage, 0.5f);
    }

    /**
     * Three 0.08 s steps scale to 0.98, 1.02 and 1.0 while moving by +1%, -2% and +1% of the width
     * (and +0.2%, -0.4%, +0.2% of the height), so the net shift is zero; for a width of 1000 the x
     * moves are 10, -20 and 10.
     */
    protected Action getOpenPopupAction() {
        float xOffset = getWidth();
        float yOffset = getHeight();
        float popupEasingTime = 0.08f;

        return sequence(
                parallel(scaleTo(0.98f, 0.98f, popupEasingTime), Actions.moveBy(xOffset * 0.01f, yOffset * 0.002f, popupEasingTime)),
                parallel(Actions.moveBy(-(xOffset * 0.02f), -(yOffset * 0.004f), popupEasingTime), scaleTo(1.02f, 1.02f, popupEasingTime)),
                parallel(scaleTo(1.00f, 1.00f, popupEasingTime), Actions.moveBy(xOffset * 0.01f, yOffset * 0.002f, popupEasingTime))
        );
    }

    public void addHideListener(HideListener hideListener) {
        hideListeners.add(hideListener);
    }

    private void addDarkBack(YarrGame game, float backgroundAlpha) {
        darkBack = game.atlases.getImage("main", "white-quad");
        darkBack.addListener(new HideOnDarkBackClickListener());
        // Tints the white quad black; backgroundAlpha sets how strongly the stage behind is
        // dimmed, 0.5 by default.
        darkBack.setColor(0,0,0, backgroundAlpha);
        // Twice the popup size and centred on it, so it overhangs each edge by half the popup
        // size, e.g. from -480 to 1440 on a 960 wide stage.
        darkBack.setSize(getWidth() * 2, getHeight() * 2);
        darkBack.setPosition(getWidth() / 2, getHeight() / 2, Align.center);
        addActor(darkBack);
    }

    public ShadowPopup show() {
        // Alpha is zeroed first so the fade always starts from invisible.
        getColor().a = 0;
        addAction(fadeIn(0.1f));
        return this;
    }

    public void hide() {
        // The 0.36 s delay outlasts the frame's 0.22 + 0.052 s slide, so fading starts after the
        // slide ends; without a frame the fade begins immediately.
        addAction(sequence(
                run(runHideOuterFrameAnimation()),
                delay(hasPopupOuterFrame ? 0.36f : 0.0f),
                fadeOut(0.1f),
                run(new NotifyHideListenersRunnable()),
                Actions.removeActor()
        ));
    }

    private Runnable runHideOuterFrameAnimation() {
        return new Runnable() {
            @Override
            public void run() {
                hidePopupOuterFrame();
            }
        };
    }

    private void hidePopupOuterFrame() {
        if (hasPopupOuterFrame) {
            // Overshoots right by 10% of the width, then moves left by 120%; for a width of 1000
            // the frame ends 1100 left of where it started.
            popupOuterFrame.addAction(sequence(
                    Actions.moveBy(getWidth() * 0.1f, 0.0f, 0.22f, Interpolation.exp5Out),
                    Actions.moveBy(-getWidth() * 1.2f, 0.0f, 0.052f, Interpolation.pow5In)
            ));
        }
    }

    public boolean isCloseable() {
        return closeable;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public void setCloseOnDarkBackClick(boolean closeOnDarkBackClick) {
        this.closeOnDarkBackClick = closeOnDarkBackClick;
    }

    public boolean isCloseOnDarkBackClick() {
        return closeOnDarkBackClick;
    }

    protected void setPopupOuterFrame(Group popupOuterFrame) {
        this.popupOuterFrame = popupOuterFrame;
        hasPopupOuterFrame = true;
    }

    public interface HideListener {
        void onHide();
    }

    class HideOnDarkBackClickListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            // Both flags must be set, and the listener-actor check limits hiding to clicks handled
            // by the dark back.
            if (closeOnDarkBackClick && closeable) {
                Actor actor = event.getListenerActor();
                if (actor == darkBack) {
                    hide();
                }
            }
        }
    }

    /**
     * Hides on any click, ignoring the closeable and closeOnDarkBackClick flags.
     */
    public class HideOnClickListener extends ClickListener {
        @Override
        public void clicked(InputEvent event, float x, float y) {
            hide();
        }
    }

    class NotifyHideListenersRunnable implements Runnable {
        @Override
        public void run() {
            // Listeners stay registered after notification, so a later hide calls them again.
            for (int i = 0; i < hideListeners.size; i++) {
                hideListeners.get(i).onHide();
            }
        }
    }
}
