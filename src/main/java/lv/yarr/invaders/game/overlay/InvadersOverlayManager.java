/*
 * Adds GDPR-consent overlay handling on top of the generic overlay manager, with at most one such
 * overlay open at a time. showGdpr builds the overlay on the shared input multiplexer, links it
 * back to this manager and to the caller's listener, registers it, and sends SHOWN through the
 * game's event manager. hideGdpr undoes this for the same instance and sends HIDDEN. The
 * gdprOverlay field is the only state, and both methods check it as their guard.
 */
package lv.yarr.invaders.game.overlay;

import com.badlogic.gdx.Gdx;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.overlay.events.GdprOverlayActionEvent;
import lv.yarr.invaders.game.overlay.gdpr.GdprOverlay;
import lv.yarr.invaders.game.overlay.gdpr.GdprOverlayListener;
import lv.yarr.invaders.game.overlay.gdpr.GdprOverlayParams;

public class InvadersOverlayManager extends OverlayManager {

    private static final String TAG = InvadersOverlayManager.class.getSimpleName();

    private GdprOverlay gdprOverlay;

    /**
     * A second call while an overlay is open only logs an error, so the existing overlay and its
     * listener stay as they are.
     */
    public void showGdpr(GdprOverlayParams args, GdprOverlayListener listener) {
        if (gdprOverlay != null) {
            Gdx.app.error(TAG, "GDPR overlay is already shown.");
        } else {
            GdprOverlay gdprOverlay = new GdprOverlay(inputMultiplexer, args);
            gdprOverlay.setOverlayManager(this);
            gdprOverlay.setListener(listener);
            addOverlay(gdprOverlay);
            this.gdprOverlay = gdprOverlay;

            // The field is already set by the time SHOWN is dispatched, so event handlers see the
            // overlay as shown.
            InvadersGame.inst().getEventManager().dispatchEvent(new GdprOverlayActionEvent(GdprOverlayActionEvent.Action.SHOWN));
        }
    }

    /**
     * Only the instance that showGdpr created is accepted; a call with none open, or with a
     * different instance, just logs and changes nothing.
     */
    public void hideGdpr(GdprOverlay gdprOverlay) {
        if (this.gdprOverlay == null) {
            Gdx.app.error(TAG, "GDPR overlay is not shown.");
        } else if (this.gdprOverlay != gdprOverlay) {
            Gdx.app.error(TAG, "GDPR overlay instance doesn't match.", new IllegalArgumentException());
        } else {
            // The field is cleared first so a later showGdpr works; removeOverlay pauses and hides
            // the overlay, and only then does dispose free its stage and resources.
            this.gdprOverlay = null;
            removeOverlay(gdprOverlay);
            gdprOverlay.dispose();

            InvadersGame.inst().getEventManager().dispatchEvent(new GdprOverlayActionEvent(GdprOverlayActionEvent.Action.HIDDEN));
        }
    }
}
