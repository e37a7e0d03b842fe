package com.soldatix.common.scene2d;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.soldatix.common.graphics.ParticleEffectX;

/**
 * Updates and draws a particle effect at the actor's position. The effect is not started here.
 */
public class ParticleEffectActor extends Actor {

    private final ParticleEffectX effect;

    public ParticleEffectActor(ParticleEffectX effect) {
        this.effect = effect;
    }

    public ParticleEffectX getEffect() {
        return effect;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Advanced only through the stage's act, so the effect stops once the actor is removed.
        effect.update(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Position is set at draw time, so moves made during act show this frame. Only x and y
        // reach the effect.
        effect.setPosition(getX(), getY());
        // For example, actor alpha 0.5 under parent alpha 0.5 draws each particle at a quarter of
        // its own alpha.
        effect.drawWithAlphaModulation(batch, getColor().a * parentAlpha);
    }
}
