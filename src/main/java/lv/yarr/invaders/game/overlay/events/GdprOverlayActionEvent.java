/*
 * Event that tells listeners whether the GDPR overlay has just been shown or hidden;
 * InvadersOverlayManager dispatches it.
 */
package lv.yarr.invaders.game.overlay.events;

import com.soldatix.common.eventmanager.EventInfo;

public class GdprOverlayActionEvent implements EventInfo {

    private Action action;

    public GdprOverlayActionEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public enum Action {
        SHOWN, HIDDEN,
        ;
    }

}
