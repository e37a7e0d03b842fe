package lv.yarr.invaders.game.views.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;

import java.util.Map;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.entities.Ship;
import lv.yarr.invaders.game.entities.ShipType;

/**
 * Draws a ship's texture chosen by its model's ShipType, rotated about its centre by its tilt.
 * While the ship is frozen after a hit, the batch colour is blended from a blue tint back toward
 * the existing colour. A ShipType with no texture in the map draws nothing.
 */
public class ShipDrawable implements EntityDrawable<Ship> {
    private final Map<ShipType, TextureRegion> drawables;

    public ShipDrawable(Map<ShipType, TextureRegion> drawables) {
        this.drawables = drawables;
    }

    @Override
    public void draw(Ship entity, Batch batch, float delta) {
        TextureRegion shipTexture = getShipTexture(entity.getModel().getType());
        if (shipTexture != null) {
            if (entity.freezeTicksLeft > 0) {
                Color oldColor = batch.getColor();
                // Progress goes from 0 at freeze start to 1 when the ticks run out. exp10In stays
                // near the tint most of the time: with a white batch at progress 0.5, red is about
                // 0.2 + 0.8*0.03 ≈ 0.22.
                float moveProgress = (Constants.PLAYER_GUN_HIT_FREEZE_TICKS - entity.freezeTicksLeft) / (float) Constants.PLAYER_GUN_HIT_FREEZE_TICKS;
                Interpolation exp = Interpolation.exp10In;

                float blendR = exp.apply(0.2F, oldColor.r, moveProgress);
                float blendG = exp.apply(0.2F, oldColor.g, moveProgress);
                float blendB = exp.apply(1, oldColor.b, moveProgress);

                // Only RGB is blended; the batch's existing alpha is kept.
                batch.setColor(blendR, blendG, blendB, oldColor.a);
            }

            // Origin at half width and height makes getTilt rotate the ship about its centre,
            // matching position as the ship's centre point.
            batch.draw(shipTexture, entity.position.x - entity.width * 0.5F,
                    entity.position.y - entity.height * 0.5F,
                    0.5F * entity.width,
                    0.5F * entity.height,
                    entity.width, entity.height, 1, 1, entity.getTilt());
        }
    }

    /**
     * A key missing from the map yields null, which makes draw skip the ship.
     */
    private TextureRegion getShipTexture(ShipType tag) {
        return drawables.containsKey(tag) ? drawables.get(tag) : null;
    }
}
