/*
 * Lifecycle for HUD parts: initialize with the HUD root stack, update with elapsed delta, then
 * dispose.
 */
package lv.yarr.invaders.game.screens.game.hud.nodes;

import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.utils.Disposable;

public interface HudNode extends Disposable {
    void initialize(Stack hudRoot);
    void update(float delta);
    @Override
    void dispose();
}
