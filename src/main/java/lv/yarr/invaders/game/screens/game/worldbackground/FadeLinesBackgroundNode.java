/*
 * Draws a solid fill with pooled strip images that fall from the top edge, and recycles each strip
 * after it has travelled a fixed distance. The inner ParticleGenerator is advanced from act and
 * spawns one strip every 0.9 to 1.2 seconds. Each strip's action sequence moves it down and then,
 * through a pooled RemoveParticleAction, detaches it and returns it to the image pool. Sixteen
 * strips are created once and advanced to random ages, so the background starts already populated.
 */
package lv.yarr.invaders.game.screens.game.worldbackground;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Pool;
import com.soldatix.common.scene2d.actions.ActionsExt;

import lv.yarr.invaders.game.InvadersGame;

public class FadeLinesBackgroundNode extends AbstractBackgroundNode {
    private static final Color colorBackgroundFill = new Color(0x021B22FF);
    private static final Color colorParticle = new Color(0x422663A0);
    private final TextureRegionDrawable particleDrawable;
    private final ParticleGenerator particleGenerator;

    public FadeLinesBackgroundNode() {
        TextureAtlas atlas = InvadersGame.inst().atlases.getAtlas("main");

        Image backgroundFill = new Image(new NinePatchDrawable(atlas.createPatch("white-patch")));
        backgroundFill.getColor().set(colorBackgroundFill);
        backgroundFill.setFillParent(true);
        addActor(backgroundFill);

        particleDrawable = new TextureRegionDrawable(atlas.findRegion("fade-strip0"));
        particleGenerator = new ParticleGenerator();

        // Run from an action instead of directly in the constructor, so the strips are placed when
        // the node acts, using the width and height it has by then.
        addAction(ActionsExt.post(Actions.run(new Runnable() {
            @Override
            public void run() {
                particleGenerator.generateInitialParticles();
            }
        })));
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        particleGenerator.update(delta);
    }

    private class ParticleGenerator {
        private static final float PARTICLE_BASE_SPEED = 150f;
        private static final float PARTICLE_LIFETIME = 15f;

        /**
         * Reuses strip Images. createParticle resets color, height, position and actions on every
         * strip it takes from here.
         */
        private final Pool<Image> particlePool = new Pool<Image>() {
            @Override
            protected Image newObject() {
                return new Image(particleDrawable);
            }
        };
        /**
         * setPool makes each action go back to this pool when the actor drops it after the
         * sequence completes.
         */
        private final Pool<RemoveParticleAction> removeActionPool = new Pool<RemoveParticleAction>() {
            @Override
            protected RemoveParticleAction newObject() {
                return new RemoveParticleAction();
            }

            @Override
            public RemoveParticleAction obtain() {
                RemoveParticleAction action = super.obtain();
                action.setPool(this);
                return action;
            }
        };

        /**
         * Countdown in seconds. Starting at zero spawns a strip on the first update.
         */
        private float nextGenerationTime = 0f;

        public void generateInitialParticles() {
            for (int i = 0; i < 16; i++) {
                Image particle = createParticle();
                // Acting a new strip for a random 0 to 15 seconds moves it partway down its path,
                // spreading the initial strips out. With a layer factor of 1.1 the lifetime is
                // about 13.6 seconds, so some strips finish at once and are recycled on their next
                // act.
                particle.act(MathUtils.random(PARTICLE_LIFETIME));
            }
        }

        public void update(float delta) {
            nextGenerationTime -= delta;

            // At most one strip is created per update, even when delta is longer than the
            // interval.
            if (nextGenerationTime <= 0f) {
                createParticle();

                nextGenerationTime = MathUtils.random(0.9f, 1.2f);
            }
        }

        public Image createParticle() {
            // We mimic depth by changing particle size and speed.
            // Lifetime is inversely proportional to speed, so every particle travels the same distance.
            float layerFactor = MathUtils.random(0.5f, 1.1f);
            // Example: a factor of 0.5 gives a 30 second lifetime at speed 75, and a factor of 1.1
            // gives about 13.6 seconds at speed 165. Both cover 2250 units.
            float lifetime = PARTICLE_LIFETIME / layerFactor;
            float particleSpeed = PARTICLE_BASE_SPEED * layerFactor;
            float particleHeight = particleDrawable.getMinHeight() * layerFactor;

            Image imgParticle = particlePool.obtain();
            imgParticle.setColor(colorParticle);
            imgParticle.setHeight(particleHeight);
            // Align.bottom places the strip's bottom centre at a random x on the top edge, so it
            // starts just above the node's bounds.
            imgParticle.setPosition(MathUtils.random(getWidth()), getHeight(), Align.bottom);
            imgParticle.addAction(Actions.sequence(
                    Actions.moveBy(0f, -particleSpeed * lifetime, lifetime),
                    removeActionPool.obtain()
            ));
            addActor(imgParticle);
            return imgParticle;
        }

        private class RemoveParticleAction extends Action {
            @Override
            public boolean act(float delta) {
                // The strip is removed from the group before it is freed, so a pooled image is no
                // longer a child when it is handed out again.
                Image target = (Image)getTarget();
                target.remove();
                particlePool.free(target);
                return true;
            }
        }
    }
}
