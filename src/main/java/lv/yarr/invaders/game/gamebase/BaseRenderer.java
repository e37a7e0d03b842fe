package lv.yarr.invaders.game.gamebase;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Draws a screen's data. Subclasses set the viewport and call super in render, resize and dispose.
 */
public abstract class BaseRenderer<TData extends BaseScreen.Data, TGame extends Game> implements Disposable {
    protected final TData data;
    protected final Batch batch;
    protected Viewport viewport;

    /** The game is not kept; subclasses receive it themselves. */
    public BaseRenderer(TData data, TGame game) {
        this.data = data;
        this.batch = createBatch();
    }

    protected Batch createBatch() {
        return new SpriteBatch();
    }

    /**
     * Clears the screen (the colour of AbstractStageScreen); subclasses draw after calling this.
     */
    public void render(float delta) {
        Gdx.gl.glClearColor(0.14f, 0.05f, 0.13f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    public void resize(int width, int height) {
        viewport.update(width, height);
    }

    @Override
    public void dispose() {
        batch.dispose();
    }
}
