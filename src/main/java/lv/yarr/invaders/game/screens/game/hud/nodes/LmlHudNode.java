/*
 * Base class for HUD nodes whose UI comes from LML templates. The constructor takes the stage and
 * parser from the GameHud, registers the node as an LML action container, and caches the parser's
 * default skin. initialize stores the HUD root stack and dispose unregisters the container; the
 * subclasses shown call super first in both. parseLmlTemplate parses a template with this node as
 * its view, and getHudNode looks up sibling nodes through the hud.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.soldatix.common.lml.LmlUtils;
import com.github.czyzby.lml.parser.LmlParser;
import com.github.czyzby.lml.parser.LmlView;
import com.github.czyzby.lml.parser.action.ActionContainer;

import lv.yarr.invaders.game.screens.game.hud.GameHud;

public abstract class LmlHudNode implements HudNode, LmlView, ActionContainer {
    protected Stack hudRoot;

    protected final GameHud hud;
    protected final Stage stage;
    protected final LmlParser lmlParser;
    protected final Skin skin;

    public LmlHudNode(GameHud hud) {
        this.hud = hud;
        this.stage = hud.getStage();
        this.lmlParser = hud.getLmlParser();

        // This runs in the constructor, before subclass fields are set, so getViewId must not
        // depend on them. The default key is the runtime class's simple name, for example
        // PowerUpBannerHudNode.
        lmlParser.getData().addActionContainer(getViewId(), this);
        skin = lmlParser.getData().getDefaultSkin();
    }

    @Override
    public void initialize(Stack hudRoot) {
        this.hudRoot = hudRoot;
    }

    @Override
    public void dispose() {
        // Removes the container under the same view id used at registration, so getViewId must
        // return the same value for the node's whole life.
        lmlParser.getData().removeActionContainer(getViewId());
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

    protected <T extends Actor> T parseLmlTemplate(FileHandle fileHandle) {
        // The node is passed as the view, so the subclass's @LmlActor fields and @LmlAction
        // methods are the ones bound. T is inferred from the assignment, and a mismatched target
        // type fails with ClassCastException at the caller.
        return LmlUtils.parseLmlTemplate(lmlParser, this, false, fileHandle);
    }

    protected <T extends HudNode> T getHudNode(Class<T> clazz) {
        return hud.getHudNode(clazz);
    }
}
