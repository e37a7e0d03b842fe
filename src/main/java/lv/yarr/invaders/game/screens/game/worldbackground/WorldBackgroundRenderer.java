/*
 * Owns a Stage built on the given viewport and batch, holding one WorldBackgroundGroup that fills
 * the root. render acts and then draws that stage. setNode forwards to the group, and dispose
 * releases the stage.
 */
package lv.yarr.invaders.game.screens.game.worldbackground;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.Viewport;

/** Renders the game world background on its own stage. */
public class WorldBackgroundRenderer implements Disposable {
    private final Stage stage;
    private final WorldBackgroundGroup worldBackgroundGroup;

    public WorldBackgroundRenderer(Batch batch, Viewport viewport) {
        stage = new Stage(viewport, batch);

        worldBackgroundGroup = new WorldBackgroundGroup();
        worldBackgroundGroup.setFillParent(true);
        stage.addActor(worldBackgroundGroup);

        // Called from the constructor so the root bounds are set before the first render.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    public void resize(int width, int height) {
        // We want to have 0,0 point in the center of the stage
        Viewport viewport = stage.getViewport();
        float worldWidth = viewport.getWorldWidth();
        float worldHeight = viewport.getWorldHeight();

        Group root = stage.getRoot();
        // The root is sized from the viewport's world size, not from the arguments. For example, a
        // 720 by 1280 world gives bounds from (-360, -640) to (360, 640), so the viewport must
        // already be updated before this runs.
        root.setBounds(-worldWidth * 0.5f, -worldHeight * 0.5f, worldWidth, worldHeight);
    }

    public void render(float delta) {
        stage.act(delta);
        stage.draw();
    }

    public void setNode(AbstractBackgroundNode node) {
        worldBackgroundGroup.setNode(node);
    }

}
