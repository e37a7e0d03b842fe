/*
 * Draws the player's ships each frame in one batch pass. Every support ship is drawn first, then
 * the controlled ship, then a shield sprite over the controlled ship while the shield power-up is
 * active. Each ship goes through a ShipNode, which holds a running jet particle effect and tints
 * the sprite by the ship's opacity. Nodes are created lazily and kept in a map keyed by the ship
 * type's ordinal. Sprites come from the "main" atlas, with one region per ShipType.
 */
package lv.yarr.invaders.game.views.partial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.soldatix.common.graphics.ParticleEffectX;

import java.util.HashMap;
import java.util.Map;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.entities.Ship;
import lv.yarr.invaders.game.entities.ShipAutopilot;
import lv.yarr.invaders.game.entities.ShipType;
import lv.yarr.invaders.game.model.PowerUpModel;
import lv.yarr.invaders.game.model.PowerUpType;
import lv.yarr.invaders.game.presets.YarrGame;
import lv.yarr.invaders.game.screens.game.GameContext;
import lv.yarr.invaders.game.screens.game.GameScreen;
import lv.yarr.invaders.game.views.entity.ShipDrawable;

public class ShipRenderer extends PartialRenderer<GameScreen.Data> {
    private final IntMap<ShipNode> shipNodes = new IntMap<>();

    private final GameContext ctx;
    private final ShipDrawable shipDrawable;
    private final ShieldDrawable shieldDrawable;

    public ShipRenderer(GameContext ctx, Viewport viewport, OrthographicCamera camera, Batch batch, ShapeRenderer shapeRenderer,
                        YarrGame game) {
        super(viewport, camera, batch, shapeRenderer);
        this.ctx = ctx;

        Map<ShipType, TextureRegion> drawables = new HashMap<>();
        // Every ShipType gets its region up front, looked up by its imageName.
        for (ShipType tag : ShipType.values()) {
            drawables.put(tag, game.atlases.getRegion("main", tag.imageName));
        }
        this.shipDrawable = new ShipDrawable(drawables);
        this.shieldDrawable = new ShieldDrawable(game);
    }

    @Override
    public void render(GameScreen.Data data, float delta) {
        batch.begin();
        for (ShipAutopilot autopilot : data.gameField.supportShips) {
            Ship ship = autopilot.ship;
            obtainShipNode(ship).draw(batch, delta);
        }
        // The controlled ship is drawn after the support ships so it appears above them, and the
        // shield is drawn after it.
        Ship ship = data.gameField.controlledShip;
        obtainShipNode(ship).draw(batch, delta);

        shieldDrawable.draw(batch, ship, delta);
        batch.end();
    }

    // Nodes are cached per ship type
    private ShipNode obtainShipNode(Ship ship) {
        int shipId = ship.getModel().getType().ordinal();
        ShipNode shipNode = shipNodes.get(shipId);
        if (shipNode == null) {
            // A node keeps the ship it was first created with, along with its own jet effect, and
            // both are reused on every later frame for that type.
            shipNode = new ShipNode(ctx, shipDrawable, ship);
            shipNodes.put(shipId, shipNode);
        }
        return shipNode;
    }

    private static class ShieldDrawable {
        private final PowerUpModel shieldPowerUp;
        private final TextureRegion shieldRegion;

        public ShieldDrawable(YarrGame game) {
            shieldPowerUp = InvadersGame.inst().getGameModel().getPowerUp(PowerUpType.SHIELDS);
            shieldRegion = game.atlases.getAtlas("main").findRegion("shield");
        }

        public void draw(Batch batch, Ship ship, float delta) {
            // The check runs every frame, so the shield appears and disappears with the power-up
            // state and needs no extra bookkeeping.
            if (shieldPowerUp.isActive()) {
                // The shield is centered on the ship horizontally and raised 16 units; a 64 by 64
                // region with the ship at (100, 200) is drawn at (68, 200).
                batch.draw(shieldRegion,
                        ship.position.x-shieldRegion.getRegionWidth()*0.5f,
                        ship.position.y-shieldRegion.getRegionHeight()*0.5f+16f);
            }
        }
    }

    private static class ShipNode {
        private final Color tmpColor = new Color();

        private final Ship ship;
        private final ShipDrawable shipDrawable;
        private final GameContext ctx;
        private final ParticleEffectX jetEffect;

        public ShipNode(GameContext ctx, ShipDrawable shipDrawable, Ship ship) {
            this.ship = ship;
            this.shipDrawable = shipDrawable;
            this.ctx = ctx;

            // The jet starts once when the node is made and then keeps running, but it is updated
            // only while the ship is visible.
            jetEffect = new ParticleEffectX(InvadersGame.inst().particleEffects.get("ship_jet0"));
            jetEffect.start();
        }

        public void draw(Batch batch, float delta) {
            if (ship.isVisible()) {
                boolean playerControlled = ship.isPlayerControlled();

                // Scale and position are applied each frame so the jet follows the ship, and the
                // jet is drawn before the sprite so the sprite covers it.
                jetEffect.setScale(ship.getScale());
                jetEffect.update(delta);
                jetEffect.setPosition(ship.position.x, ship.position.y);
                float opacity = ship.getOpacity();
                // Only ships that are not player-controlled have their jet faded by opacity.
                if (playerControlled) {
                    jetEffect.draw(batch);
                } else {
                    jetEffect.drawWithAlphaModulation(batch, opacity);
                }

                // Below full opacity the sprite is darkened rather than made translucent: an
                // opacity of 0.4 gives the tint (0.4, 0.4, 0.4, 1).
                if (opacity < 1f) {
                    tmpColor.set(opacity, opacity, opacity, 1f);
                } else {
                    tmpColor.set(Color.WHITE);
                }
                // The tint is reset after drawing, so the shield drawn next is not darkened.
                batch.setColor(tmpColor);
                shipDrawable.draw(ship, batch, delta);
                batch.setColor(Color.WHITE);
            }
        }
    }
}
