/*
 * Overview page: showPage parses page-overview.lml, adds it under the given parent, gives it
 * keyboard focus and slides it in, and hidePage slides it out, after which the animation removes
 * it.
 */
package lv.yarr.invaders.game.overlay.gdpr.controllers.general;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import lv.yarr.invaders.game.overlay.gdpr.GdprOverlay;
import lv.yarr.invaders.game.overlay.gdpr.controllers.LmlGdprController;

public class OverviewPageController extends LmlGdprController implements PageManagerController.PageNode {

    private Actor rootView;

    public OverviewPageController(GdprOverlay gdprOverlay) {
        super(gdprOverlay);
    }

    @Override
    public void showPage(Group parent) {
        rootView = parseLmlTemplate(resolveFile("lml/page-overview.lml"));
        parent.addActor(rootView);
        stage.setKeyboardFocus(rootView);

        GdprAnimations.showPage(rootView);
    }

    @Override
    public void hidePage(Group parent) {
        // Touch is disabled first so the page ignores input during its exit slide; the reference
        // is dropped while the running action still holds the actor.
        rootView.setTouchable(Touchable.disabled);
        GdprAnimations.hidePage(rootView);
        rootView = null;
    }
}
