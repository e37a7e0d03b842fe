/*
 * Steps through the overlay's pages in a fixed order. initialize injects LML fields and builds the
 * page list from the params' page behavior: intro, overview and options for FULL, or options alone
 * for OPTIONS_ONLY. It then shows the first page in pageHolder. tryShowNextPage, which templates
 * can also call, hides the current page, shows the next one and closes the overlay after the last.
 */
package lv.yarr.invaders.game.overlay.gdpr.controllers.general;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Array;
import com.github.czyzby.lml.annotation.LmlAction;
import com.github.czyzby.lml.annotation.LmlActor;

import lv.yarr.invaders.game.overlay.gdpr.GdprOverlay;
import lv.yarr.invaders.game.overlay.gdpr.GdprOverlayParams;
import lv.yarr.invaders.game.overlay.gdpr.controllers.LmlGdprController;

public class PageManagerController extends LmlGdprController {
    private static final String TAG = PageManagerController.class.getSimpleName();

    @LmlActor Stack pageHolder;

    private Actor rootView;
    private final Array<PageNode> pageNodes = new Array<>();
    /**
     * A value of -1 means no page has been shown yet; the index equals pageNodes.size once the
     * overlay has been closed.
     */
    private int currentPageIdx = -1;
    private final GdprOverlayParams params;

    public PageManagerController(GdprOverlay gdprOverlay, GdprOverlayParams params) {
        super(gdprOverlay);
        this.params = params;
    }

    @Override
    public void initialize() {
        super.initialize();
        gdprOverlay.processLmlFields(this);

        // Init general pages
        switch (params.getPageBehavior()) {
            case FULL:
                pageNodes.add(getController(IntroPageController.class));
                pageNodes.add(getController(OverviewPageController.class));
                pageNodes.add(getController(OptionsPageController.class));
                break;
            case OPTIONS_ONLY:
                pageNodes.add(getController(OptionsPageController.class));
                break;
            default:
                Gdx.app.error(TAG, "Unknown page behavior: " + params.getPageBehavior());
                break;
        }

        // With an unknown behavior the list is empty, so this first call moves the index from -1
        // to 0 and goes straight to closeOverlay.
        tryShowNextPage();
    }

    @Override
    public void dispose() {
        super.dispose();
        getScreenRoot().removeActor(rootView);
    }

    @LmlAction
    void tryShowNextPage() {
        // Once the index passes the end, further calls do nothing, so this method calls
        // closeOverlay at most once. Example with three pages: at index 2 it hides the options
        // page, moves to 3 and closes.
        if (currentPageIdx < pageNodes.size) {
            if (currentPageIdx >= 0) {
                pageNodes.get(currentPageIdx).hidePage(pageHolder);
            }
            currentPageIdx++;
            if (currentPageIdx >= pageNodes.size) {
                gdprOverlay.closeOverlay();
            } else {
                gdprOverlay.getModel().setPageIndex(currentPageIdx);
                pageNodes.get(currentPageIdx).showPage(pageHolder);
            }
        }
    }

    public interface PageNode {
        void showPage(Group parent);
        void hidePage(Group parent);
    }
}
