/*
 * Callback that receives the consent result after the GDPR overlay has been removed and disposed.
 */
package lv.yarr.invaders.game.overlay.gdpr;

public interface GdprOverlayListener {

    void onGdprResult(GdprOverlayResult result);

}
