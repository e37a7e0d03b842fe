/*
 * Base for renderers that each draw one part of a screen, holding the viewport, camera, batch and
 * shape renderer given by their owner. Subclasses implement render, which is called with the
 * screen's data and the frame time. The default dispose does nothing unless it is overridden.
 */
package lv.yarr.invaders.game.views.partial;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.Viewport;

import lv.yarr.invaders.game.gamebase.BaseScreen;

public abstract class PartialRenderer<TData extends BaseScreen.Data> implements Disposable {
    protected final Viewport viewport;
    protected final OrthographicCamera camera;
    protected final Batch batch;
    protected final ShapeRenderer shapeRenderer;

    public PartialRenderer(Viewport viewport, OrthographicCamera camera, Batch batch, ShapeRenderer shapeRenderer) {
        this.viewport = viewport;
        this.camera = camera;
        this.batch = batch;
        this.shapeRenderer = shapeRenderer;
    }

    @Override
    public void dispose() {}

    public abstract void render(TData data, float deltaTime);
}
