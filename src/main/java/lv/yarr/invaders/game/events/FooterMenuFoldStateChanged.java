/*
 * Holds an EXPANDED or COLLAPSED state set at construction; callers build a fresh instance per
 * change and dispatch it themselves.
 */
package lv.yarr.invaders.game.events;

import com.soldatix.common.eventmanager.EventInfo;

public class FooterMenuFoldStateChanged implements EventInfo {

    private FoldState foldState;

    public FooterMenuFoldStateChanged(FoldState foldState) {
        this.foldState = foldState;
    }

    public FoldState getFoldState() {
        return foldState;
    }

    public enum FoldState {
        EXPANDED, COLLAPSED
    }
}
