/*
 * On initialize, shows imgGlobalFade at full opacity over the HUD, then fades it out over 0.5 and
 * hides it, so the HUD appears gradually from behind that image.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

import lv.yarr.invaders.game.screens.game.hud.GameHud;

public class InitialFadeInHudNode extends LmlHudNode {

    public InitialFadeInHudNode(GameHud hud) {
        super(hud);
    }

    @Override
    public void initialize(Stack hudRoot) {
        super.initialize(hudRoot);

        Image imgGlobalFade = hudRoot.findActor("imgGlobalFade");
        imgGlobalFade.setVisible(true);
        imgGlobalFade.getColor().a = 1f;

        imgGlobalFade.addAction(Actions.sequence(
                Actions.fadeOut(0.5f),
                Actions.visible(false)
        ));
    }
}
