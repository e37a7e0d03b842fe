/*
 * Plays a one-shot Spine skeleton animation on a scene2d stage and tells a CompletionListener when
 * it ends. The constructor builds the batch, stage, atlas and skeleton, starts the animation once
 * without looping, and adds a listener whose completion callback defers the notification through
 * Gdx.app.postRunnable. show and hide add and remove the stage from the game's input multiplexer,
 * so the stage gets input only while the screen is shown. render advances and draws the stage each
 * frame, and dispose releases the batch, stage and atlas that this screen creates.
 */
package lv.yarr.invaders.game.screens.splash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.soldatix.common.spine.SpecificAnimationListener;
import com.soldatix.common.spine.scene2d.SkeletonGroup;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.InvadersGame;

public class SplashScreen extends ScreenAdapter {

    private final CompletionListener completionListener;

    private final PolygonSpriteBatch batch;
    private final Stage stage;
    private final TextureAtlas atlas;

    public SplashScreen(CompletionListener completionListener) {
        this.completionListener = completionListener;

        batch = new PolygonSpriteBatch();
        // The stage draws with this screen's own batch. The ExtendViewport keeps at least the
        // reference width and height visible and extends one axis for other aspect ratios.
        stage = new Stage(new ExtendViewport(Constants.REFERENCE_WIDTH, Constants.REFERENCE_HEIGHT), batch);
        stage.addListener(new SplashInputListener());

        atlas = new TextureAtlas(Gdx.files.internal("screen-splash/screen-splash.atlas"));

        SkeletonJson skelJson = new SkeletonJson(atlas);
        SkeletonData skelData = skelJson.readSkeletonData(Gdx.files.internal("screen-splash/splash-logos.json"));
        SkeletonGroup skelGroup = new SkeletonGroup(skelData);

        Container<SkeletonGroup> skelContainer = new Container<>(skelGroup);
        // Filling the parent makes the container span the whole stage, so the skeleton sits at the
        // container's centered position on any screen size.
        skelContainer.setFillParent(true);
        stage.addActor(skelContainer);

        AnimationState animState = skelGroup.getAnimState();
        String animName = "animation";
        // Track 0 with loop false plays the animation through once, so its completion is what
        // triggers the listener below.
        animState.setAnimation(0, animName, false);
        animState.addListener(new SpecificAnimationListener(animName) {
            @Override
            protected void onComplete(AnimationState.TrackEntry entry) {
                // The listener is not called directly from inside the animation state's callback.
                // It is posted to run on the application thread before a later frame.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        completionListener.onSplashAnimationFinished();
                    }
                });
            }
        });
    }

    @Override
    public void dispose() {
        batch.dispose();
        stage.dispose();
        atlas.dispose();
    }

    @Override
    public void show() {
        super.show();
        InvadersGame.inst().inputMultiplexer.addProcessor(stage);
    }

    @Override
    public void hide() {
        super.hide();
        InvadersGame.inst().inputMultiplexer.removeProcessor(stage);
    }

    @Override
    public void render(float delta) {
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Passing true centers the camera on the world, so the skeleton stays framed after a
        // resize.
        stage.getViewport().update(width, height, true);
    }

    /**
     * Stage-level key handler. Other keys fall through to InputListener's default, which returns
     * false and leaves them for later processors.
     */
    private static class SplashInputListener extends InputListener {
        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            switch (keycode) {
                case Input.Keys.ESCAPE:
                case Input.Keys.BACK:
                    // Consume these keys, to ignore it and prevent all screen from closing.
                    return true;
            }

            return super.keyDown(event, keycode);
        }
    }

    /**
     * Called with the end of the splash animation from the runnable posted in the constructor.
     */
    public interface CompletionListener {
        void onSplashAnimationFinished();
    }
}
