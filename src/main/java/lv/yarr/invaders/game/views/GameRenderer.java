/*
 * Per-frame renderer for the game screen, drawing the world through a zoomed, origin-centred
 * camera and then the UI Stage through a separate camera. Child renderers share one batch and one
 * ShapeRenderer, so render resets both matrices before each pass. Draw order decides layering:
 * background, bullets, enemies, ships, particles, then bullet impacts, each on top of the
 * previous. The constructor also places the controlled and support ships at fixed heights measured
 * from the stage's bottom edge.
 */
package lv.yarr.invaders.game.views;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.entities.Ship;
import lv.yarr.invaders.game.entities.ShipAutopilot;
import lv.yarr.invaders.game.gamebase.BaseRenderer;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.GameScreen;
import lv.yarr.invaders.game.screens.game.controllers.bullet.particle.BulletImpactRenderer;
import lv.yarr.invaders.game.screens.game.controllers.bullet.render.BulletRenderController;
import lv.yarr.invaders.game.screens.game.worldbackground.AbstractBackgroundNode;
import lv.yarr.invaders.game.screens.game.worldbackground.WorldBackgroundRenderer;
import lv.yarr.invaders.game.views.partial.EnemyRenderer;
import lv.yarr.invaders.game.views.partial.ParticleEffectRenderer;
import lv.yarr.invaders.game.views.partial.ShipRenderer;

public class GameRenderer extends BaseRenderer<GameScreen.Data, InvadersGame> {

    private final OrthographicCamera camera = new OrthographicCamera();
    private final OrthographicCamera uiCamera;
    private final Viewport uiViewport;

    private final WorldBackgroundRenderer worldBackgroundRenderer;

    private final ShapeRenderer shapeRenderer;

    private final BulletRenderController bulletRenderer;
    private final BulletImpactRenderer bulletParticleRenderer;
    private final EnemyRenderer enemyRenderer;
    private final ShipRenderer shipRenderer;
    private final ParticleEffectRenderer particleEffectRenderer;
    private final Stage stage;

    /**
     * Zoom is set on the camera before the world viewport is built around it. The stage must exist
     * before placeShips, whose ship heights are computed from stage.getHeight().
     */
    public GameRenderer(GameContext ctx, InvadersGame game) {
        super(ctx.getData(), game);
        camera.zoom = Constants.CAMERA_ZOOM_DEFAULT;
        viewport = new ExtendViewport(Constants.REFERENCE_WIDTH, Constants.REFERENCE_HEIGHT, camera);
        uiCamera = new OrthographicCamera();
        uiViewport = new ExtendViewport(Constants.REFERENCE_WIDTH, Constants.REFERENCE_HEIGHT, uiCamera);

        shapeRenderer = new ShapeRenderer();

        // Registering the stage with the screen's input multiplexer lets UI actors receive
        // touches.
        stage = new Stage(uiViewport, batch);
        data.inputMultiplexer.addProcessor(stage);

        worldBackgroundRenderer = new WorldBackgroundRenderer(batch, viewport);

        bulletRenderer = new BulletRenderController(ctx, viewport, camera, batch, shapeRenderer);
        bulletParticleRenderer = new BulletImpactRenderer(ctx, viewport, camera, batch, shapeRenderer);

        enemyRenderer = new EnemyRenderer(viewport, camera, batch, shapeRenderer, game);
        shipRenderer = new ShipRenderer(ctx, viewport, camera, batch, shapeRenderer, game);
        particleEffectRenderer = new ParticleEffectRenderer(viewport, camera, batch, shapeRenderer, data);

        placeShips();
    }

    @Override
    protected Batch createBatch() {
        return new PolygonSpriteBatch();
    }

    public void setWorldBackgroundNode(AbstractBackgroundNode node) {
        worldBackgroundRenderer.setNode(node);
    }

    private void placeShips() {
        placeControlledShip(data.gameField.controlledShip);

        for (ShipAutopilot supportShip : data.gameField.supportShips) {
            placeSupportShip(supportShip.ship);
        }
    }

    /**
     * Gives y = -stageHeight/2 + yDiff + shipHeight/4, with -stageHeight/2 taken as the bottom
     * edge of an origin-centred view. For example, height 1280, yDiff 100 and ship height 80 give
     * -520. Only y changes, and the formula must stay in step with getDefaultShipY.
     */
    private void placeShip(Ship ship, float yDiff) {
        ship.position.y = -(stage.getHeight() / 2 - yDiff - ship.height / 4);
    }

    /**
     * The newly controlled ship moves to the controlled-ship row, and the previous one takes the
     * support row at offset 427.
     */
    public void swapShips(Ship controlledShip, Ship prevControlledShip) {
        placeControlledShip(controlledShip);
        placeSupportShip(prevControlledShip);

    }
    private void placeControlledShip(Ship controlledShip) {
        placeShip(controlledShip, Constants.PLAYER_GUN_POSITION_Y);
    }

    private void placeSupportShip(Ship ship) {
        placeShip(ship, 427);
    }

    public float getDefaultSupportShipY(Ship supportShip) {
        return getDefaultShipY(supportShip, 427);
    }

    public float getDefaultControlledShipY(Ship controlledShip) {
        return getDefaultShipY(controlledShip, Constants.PLAYER_GUN_POSITION_Y);
    }

    /**
     * Returns the same value placeShip would assign, without moving the ship.
     */
    private float getDefaultShipY(Ship ship, float yDiff) {
        return -(stage.getHeight() / 2 - yDiff - ship.height / 4);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        viewport.apply();
        // The world camera is recentred at the origin every frame, keeping its z, so entity
        // coordinates are always relative to screen centre.
        camera.position.set(0, 0, camera.position.z);
        camera.update();

        // Projection and view are set separately on both the batch and the shape renderer, so
        // every child renderer draws in world-camera space.
        batch.setProjectionMatrix(camera.projection);
        batch.setTransformMatrix(camera.view);
        shapeRenderer.setProjectionMatrix(camera.projection);
        shapeRenderer.setTransformMatrix(camera.view);

        worldBackgroundRenderer.render(delta);

        bulletRenderer.render(data, delta);
        enemyRenderer.render(data, delta);
        shipRenderer.render(data, delta);
        particleEffectRenderer.render(data, delta);
        bulletParticleRenderer.render(data, delta);

        // Switches the shared batch and shape renderer to UI-camera space before the stage acts
        // and draws over the world.
        uiViewport.apply();
        batch.setProjectionMatrix(uiCamera.projection);
        batch.setTransformMatrix(uiCamera.view);
        shapeRenderer.setProjectionMatrix(uiCamera.projection);
        shapeRenderer.setTransformMatrix(uiCamera.view);

        stage.act(delta);
        stage.draw();
    }

    public Stage getStage() {
        return stage;
    }

    @Override
    public void dispose() {
        // Child renderers that were handed the shared batch and shape renderer are disposed before
        // shapeRenderer, the stage and super.dispose.
        worldBackgroundRenderer.dispose();
        bulletRenderer.dispose();
        bulletParticleRenderer.dispose();
        enemyRenderer.dispose();
        shipRenderer.dispose();
        particleEffectRenderer.dispose();
        shapeRenderer.dispose();
        stage.dispose();
        super.dispose();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // Passing true centres the UI camera on its world, so stage coordinates start at the
        // bottom-left corner.
        stage.getViewport().update(width, height, true);
        worldBackgroundRenderer.resize(width, height);
    }

    public OrthographicCamera getUiCamera() {
        return uiCamera;
    }
}
