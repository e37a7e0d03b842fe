/*
 * Base screen that owns a scene2d Stage on a ScreenViewport and drives it through the libGDX
 * screen lifecycle. resize updates the viewport, show routes input to the stage, render clears the
 * screen and then acts and draws, and dispose frees the stage. A listener on the stage turns Back
 * and Escape presses into either closing the topmost popup or calling the overridable
 * onBackPressed hook.
 */
package lv.yarr.invaders.game.presets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class AbstractStageScreen extends ScreenAdapter {

    protected Stage stage;

    public AbstractStageScreen() {
        Viewport viewport = new ScreenViewport();
        stage = new Stage(viewport);

        // The listener sits on the stage itself, so it receives key events only while the stage is
        // the input processor set in show.
        stage.addListener(new BackButtonClickListener());
    }

    @Override
    public void resize(int width, int height) {
        // Passing true recentres the camera so that (0,0) is the bottom-left corner of the window.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.14f, 0.05f, 0.13f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | GL20.GL_STENCIL_BUFFER_BIT);

        // apply sets the GL viewport before the stage acts and draws.
        stage.getViewport().apply();

        stage.act(delta);
        stage.draw();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    public void addActor(Actor actor) {
        stage.addActor(actor);
    }

    public Stage getStage() {
        return stage;
    }

    // Override this method in child classes to provide screen-specific back-press handler.
    public void onBackPressed() {}

    /**
     * Scans the root's children from last to first, that is from the topmost drawn, and stops at
     * the first one whose name contains "popup". It returns true whenever such an actor exists,
     * even if the actor is not a closeable ShadowPopup and nothing is hidden. The back key is then
     * consumed without calling onBackPressed.
     */
    private boolean removeTopPopup() {
        boolean result = false;
        Array<Actor> children = getStage().getRoot().getChildren();
        for (int i = children.size - 1; i >= 0; i--) {
            Actor child = children.get(i);
            String name = child.getName();
            if (name != null && name.contains("popup")) {
                if (child instanceof ShadowPopup) {
                    ShadowPopup shadowPopup = ((ShadowPopup) child);
                    if (shadowPopup.isCloseable()) {
                        shadowPopup.hide();
                    }
                }

                result = true;
                break;
            }
        }
        return result;
    }

    public class BackButtonClickListener extends InputListener {
        @Override
        public boolean keyDown(InputEvent event, int keycode) {
            boolean result;
            // Both keys return true, so the event counts as handled whether a popup closed or the
            // hook ran. Any other key returns false, so other listeners can still act on it.
            if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                if (!removeTopPopup()) {
                    onBackPressed();
                }

                result = true;
            } else {
                result = false;
            }
            return result;
        }
    }
}
