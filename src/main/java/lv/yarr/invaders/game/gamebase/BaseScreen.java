/*
 * Generic libGDX screen that hands each frame to an optional controller and renderer, which share
 * one data object. Subclasses wire the three together through setWorkflow. render updates the
 * controller before drawing, so each frame draws state already advanced by delta. Lifecycle calls
 * are logged under the concrete class name, pause and resume are forwarded to the controller, and
 * dispose releases the controller, then the renderer, then the data.
 */
package lv.yarr.invaders.game.gamebase;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.Disposable;

public class BaseScreen<TData extends BaseScreen.Data, TGame extends Game> implements Screen {
    private static final String TAG = "SCREEN";

    protected TGame game;
    protected TData data;
    protected BaseController<TData, TGame> controller;
    protected BaseRenderer<TData, TGame> renderer;

    public BaseScreen(TGame game) {
        this.game = game;
    }

    @Override
    public void render(float delta) {
        if (controller != null) {
            controller.update(delta);
        }

        if (renderer != null) {
            renderer.render(delta);
        }
    }

    @Override
    public void resize(int width, int height) {
        Gdx.app.log(TAG, "Resize: " + getScreenName());

        // Unlike render, this has no null check, so setWorkflow must have supplied a renderer
        // before the first resize arrives.
        renderer.resize(width, height);
    }

    @Override
    public void show() {
        Gdx.app.log(TAG, "Show: " + getScreenName());

        // Stops the system from handling the Android back key while this screen is shown, so the
        // game can handle it itself.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void hide() {
        Gdx.app.log(TAG, "Hide: " + getScreenName());
    }

    @Override
    public void pause() {
        Gdx.app.log(TAG, "Pause: " + getScreenName());

        if (controller != null) {
            controller.pause();
        }
    }

    @Override
    public void resume() {
        Gdx.app.log(TAG, "Resume: " + getScreenName());

        if (controller != null) {
            controller.resume();
        }
    }

    @Override
    public void dispose() {
        Gdx.app.log(TAG, "Dispose: " + getScreenName());

        if (controller != null) {
            controller.dispose();
        }
        if (renderer != null) {
            renderer.dispose();
        }
        if (data != null) {
            data.dispose();
        }
    }

    /** Initializes the workflow components. */
    protected void setWorkflow(BaseRenderer<TData, TGame> renderer
            , BaseController<TData, TGame> controller) {
        this.renderer = renderer;
        this.controller = controller;
    }

    /** Initializes the workflow components. */
    protected void setWorkflow(TData data, BaseRenderer<TData, TGame> renderer
            , BaseController<TData, TGame> controller) {
        this.data = data;
        setWorkflow(renderer, controller);
    }

    private String getScreenName() {
        return getClass().getSimpleName();
    }

    /**
     * Shared state owned by the screen; its dispose runs last, after the controller and renderer
     * have been disposed.
     */
    public static abstract class Data implements Disposable {

        @Override
        public void dispose() {
        }

    }

}
