/*
 * Shows a solid background fill with the "bg_planets0" particle effect anchored at the node's top
 * centre. The emitter position is set in the constructor and again on every size change.
 * beforeShow advances the effect so it is already populated when the node is shown.
 */
package lv.yarr.invaders.game.screens.game.worldbackground;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;
import com.soldatix.common.graphics.ParticleEffectX;
import com.soldatix.common.scene2d.ParticleEffectActor;
import com.soldatix.common.scene2d.actions.ActionsExt;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.screens.game.GameContext;

public class PlanetsBackgroundNode extends AbstractBackgroundNode {
    private static final Color colorBackground = new Color(0x241915FF);

    private final ParticleEffectActor particleEffectActor;

    public PlanetsBackgroundNode(GameContext ctx) {
        TextureAtlas atlas = InvadersGame.inst().atlases.getAtlas("main");

        Image backgroundFill = new Image(new NinePatchDrawable(atlas.createPatch("white-patch")));
        backgroundFill.getColor().set(colorBackground);
        backgroundFill.setFillParent(true);
        addActor(backgroundFill);

        particleEffectActor = new ParticleEffectActor(new ParticleEffectX(InvadersGame.inst().particleEffects.get("bg_planets0")));
        particleEffectActor.getEffect().start();
        addActor(particleEffectActor);

        // The node's size is still zero here, so the emitter sits at the node's x and y until
        // sizeChanged moves it once the parent sets a size.
        layoutChildren();
    }

    @Override
    protected void sizeChanged() {
        super.sizeChanged();
        layoutChildren();
    }

    @Override
    public void beforeShow() {
        super.beforeShow();

        // Pre-warm the effect by acting it several times.
        particleEffectActor.addAction(Actions.repeat(20, ActionsExt.act(0.2f)));
    }

    private void layoutChildren() {
        // Horizontal centre and top edge, so particles appear to enter from the top of the
        // background.
        particleEffectActor.setPosition(getX(Align.center), getY(Align.top));
    }
}
