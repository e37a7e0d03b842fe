/*
 * Base for overlay controllers that build their UI from LML templates. The constructor takes the
 * stage, parser and default skin from the owning GdprOverlay and registers the instance as an
 * action container under its view id, so @LmlAction methods of subclasses can be called from
 * templates. The lifecycle methods are empty hooks for subclasses. The helpers hand template
 * parsing, file lookup, sibling-controller lookup and the root Stack over to the overlay.
 */
package lv.yarr.invaders.game.overlay.gdpr.controllers;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.soldatix.common.lml.LmlUtils;
import com.github.czyzby.lml.parser.LmlParser;
import com.github.czyzby.lml.parser.LmlView;
import com.github.czyzby.lml.parser.action.ActionContainer;

import lv.yarr.invaders.game.overlay.gdpr.GdprOverlay;

public abstract class LmlGdprController implements GdprController, LmlView, ActionContainer {
    protected final GdprOverlay gdprOverlay;
    protected final Stage stage;
    protected final LmlParser lmlParser;
    protected final Skin skin;

    public LmlGdprController(GdprOverlay gdprOverlay) {
        this.gdprOverlay = gdprOverlay;
        stage = gdprOverlay.getStage();
        lmlParser = gdprOverlay.getLmlParser();
        // Registration is keyed by getViewId, the simple class name, and runs from the
        // constructor, so an overriding getViewId must not depend on subclass fields, which are
        // not yet set here.
        lmlParser.getData().addActionContainer(getViewId(), this);
        skin = lmlParser.getData().getDefaultSkin();
    }

    @Override
    public void initialize() {
    }

    @Override
    public void dispose() {
    }

    @Override
    public void update(float delta) {
    }

    @Override
    public Stage getStage() {
        return null;
    }

    @Override
    public String getViewId() {
        return getClass().getSimpleName();
    }

    protected <T extends Actor> T parseLmlTemplate(FileHandle lmlTemplate) {
        return LmlUtils.parseLmlTemplate(lmlParser, this, lmlTemplate);
    }

    protected <T extends GdprController> T getController(Class<T> type) {
        return gdprOverlay.getController(type);
    }

    protected Stack getScreenRoot() {
        return gdprOverlay.getRootView();
    }

    public FileHandle resolveFile(String relativePath) {
        return gdprOverlay.resolveFile(relativePath);
    }
}
