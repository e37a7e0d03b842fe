package com.soldatix.common.graphics;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * A ParticleEffect with an absolute scale and drawing with a modulated alpha.
 */
public class ParticleEffectX extends ParticleEffect {

    /**
     * Read by every ParticleX while drawing. A value of 1 means unmodulated.
     */
    private float alphaModulation = 1f;

    public ParticleEffectX() {
    }

    public ParticleEffectX(ParticleEffect effect) {
        super(effect);
    }

    public ParticleEffectX cpy() {
        return new ParticleEffectX(this);
    }

    /** Sets the absolute scale of sizes and motion; {@link #reset()} restores scale 1. */
    public void setScale(float scale) {
        // scaleEffect multiplies the current scale. For example, going from 2 to 3 scales by 1.5.
        // Nothing is rescaled when already at the scale.
        if (xSizeScale == scale && ySizeScale == scale && motionScale == scale) return;
        scaleEffect(scale / xSizeScale, scale / ySizeScale, scale / motionScale);
    }

    /** Draws every particle with its alpha multiplied by alphaModulation. */
    public void drawWithAlphaModulation(Batch batch, float alphaModulation) {
        this.alphaModulation = alphaModulation;
        draw(batch);
        // Back to 1 so particles drawn through plain draw() are not modulated.
        this.alphaModulation = 1f;
    }

    @Override
    protected ParticleEmitter newEmitter(BufferedReader reader) throws IOException {
        // Both emitter factories return EmitterX, so loaded and copied effects both get modulated
        // particles.
        return new EmitterX(reader);
    }

    @Override
    protected ParticleEmitter newEmitter(ParticleEmitter emitter) {
        return new EmitterX(emitter);
    }

    /**
     * Non-static so it can create ParticleX, which needs this effect as its outer instance.
     */
    private class EmitterX extends ParticleEmitter {
        EmitterX(BufferedReader reader) throws IOException {
            super(reader);
        }

        EmitterX(ParticleEmitter emitter) {
            super(emitter);
        }

        @Override
        protected Particle newParticle(Sprite sprite) {
            return new ParticleX(sprite);
        }
    }

    /** Particles carry their own vertex colours, so the alpha is modulated per particle. */
    private class ParticleX extends ParticleEmitter.Particle {
        ParticleX(Sprite sprite) {
            super(sprite);
        }

        @Override
        public void draw(Batch batch) {
            // Skips the alpha round trip in the unmodulated case.
            if (alphaModulation == 1f) {
                super.draw(batch);
                return;
            }
            float alpha = getColor().a;
            setAlpha(alpha * alphaModulation);
            super.draw(batch);
            // Restored so the modulation does not compound across frames.
            setAlpha(alpha);
        }
    }
}
