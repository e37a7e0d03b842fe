/*
 * Draws enemies: the body image with optional flip and rotation, and a fading, scaling hit overlay
 * while a hit animation runs. It also draws either a protection image or the enemy's text centred
 * on it. drawJoints separately draws connector images on the sides listed by the enemy. Both
 * methods set the batch colour to the enemy's colour first, so either can run before the other.
 */
package lv.yarr.invaders.game.views.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.entities.EnemyJointPlacement;
import lv.yarr.invaders.game.presets.AtlasManager;

import static lv.yarr.invaders.game.Constants.ENEMY_HIT_ANIMATION_TICKS;
import static lv.yarr.invaders.game.Constants.ENEMY_HIT_OFFSET;
import static lv.yarr.invaders.game.Constants.ENEMY_HIT_SCALE;
import static lv.yarr.invaders.game.Constants.ENEMY_JOINT_HALF_HEIGHT;
import static lv.yarr.invaders.game.Constants.ENEMY_JOINT_HALF_WIDTH;
import static lv.yarr.invaders.game.Constants.ENEMY_JOINT_HEIGHT;
import static lv.yarr.invaders.game.Constants.ENEMY_JOINT_WIDTH;
import static lv.yarr.invaders.game.Constants.ENEMY_PROTECTION_HALF_HEIGHT;
import static lv.yarr.invaders.game.Constants.ENEMY_PROTECTION_HALF_WIDTH;
import static lv.yarr.invaders.game.Constants.ENEMY_PROTECTION_HEIGHT;
import static lv.yarr.invaders.game.Constants.ENEMY_PROTECTION_WIDTH;

public class EnemyDrawable implements EntityDrawable<Enemy> {
    private final BitmapFont numberFont;
    private final TextureRegion jointImage;
    private final TextureRegion protectionImage;

    public EnemyDrawable(BitmapFont numberFont) {
        this.numberFont = numberFont;
        AtlasManager atlases = InvadersGame.inst().atlases;
        this.jointImage = atlases.getRegion("main", "enemy-joint");
        this.protectionImage = atlases.getRegion("main", "enemy-protection");
    }

    /**
     * Each joint touches the enemy's edge and is centred on its axis. LEFT and RIGHT are drawn
     * unrotated beside the side edges, while TOP and BOTTOM are rotated a quarter turn about the
     * joint's own centre.
     */
    public void drawJoints(Enemy enemy, Batch batch, float delta) {
        Color color = enemy.getColor();
        batch.setColor(color);
        float halfWidth = enemy.width / 2;
        float halfHeight = enemy.height / 2;

        Array<EnemyJointPlacement> joints = enemy.getJoints();
        if (joints.size > 0) {
            for (int i = 0; i < joints.size; i++) {
                EnemyJointPlacement enemyJointPlacement = joints.get(i);
                switch (enemyJointPlacement) {
                    case TOP:
                        // After the 270° turn the joint's vertical extent is ENEMY_JOINT_WIDTH.
                        // Its centre sits at topEdge - halfHeight + halfWidth + halfHeight =
                        // topEdge + halfWidth, so it spans from topEdge up to topEdge +
                        // ENEMY_JOINT_WIDTH.
                        batch.draw(jointImage, enemy.position.x - ENEMY_JOINT_HALF_WIDTH, enemy.position.y + halfHeight - ENEMY_JOINT_HALF_HEIGHT + ENEMY_JOINT_HALF_WIDTH, ENEMY_JOINT_HALF_WIDTH, ENEMY_JOINT_HALF_HEIGHT, ENEMY_JOINT_WIDTH, ENEMY_JOINT_HEIGHT, 1, 1, 270);
                        break;
                    case RIGHT:
                        batch.draw(jointImage, enemy.position.x + halfWidth, enemy.position.y - ENEMY_JOINT_HALF_HEIGHT, ENEMY_JOINT_WIDTH, ENEMY_JOINT_HEIGHT);
                        break;
                    case BOTTOM:
                        // The mirror of TOP: the centre lands at bottomEdge - halfWidth, so the
                        // rotated joint spans from bottomEdge - ENEMY_JOINT_WIDTH up to
                        // bottomEdge.
                        batch.draw(jointImage, enemy.position.x - ENEMY_JOINT_HALF_WIDTH, enemy.position.y - halfHeight - ENEMY_JOINT_HALF_HEIGHT - ENEMY_JOINT_HALF_WIDTH, ENEMY_JOINT_HALF_WIDTH, ENEMY_JOINT_HALF_HEIGHT, ENEMY_JOINT_WIDTH, ENEMY_JOINT_HEIGHT, 1, 1, 90);
                        break;
                    case LEFT:
                        // Starts a full joint width left of the left edge so the joint ends
                        // exactly at it.
                        batch.draw(jointImage, enemy.position.x - halfWidth - ENEMY_JOINT_WIDTH, enemy.position.y - ENEMY_JOINT_HALF_HEIGHT, ENEMY_JOINT_WIDTH, ENEMY_JOINT_HEIGHT);
                        break;
                }
            }
        }
    }

    @Override
    public void draw(Enemy enemy, Batch batch, float delta) {
        Color color = enemy.getColor();
        batch.setColor(color);
        float halfWidth = enemy.width / 2;
        float halfHeight = enemy.height / 2;
        float textOffset = 15;

        Interpolation exp = Interpolation.pow3Out;
        // Progress runs from 0 when a hit animation starts (ticks left equals the total) to 1 when
        // no ticks remain.
        float moveProgress = (ENEMY_HIT_ANIMATION_TICKS - enemy.animationTicksLeft) / ENEMY_HIT_ANIMATION_TICKS;
        float posOffset;

        if (enemy.animationTicksLeft > 0) {
            // pow3Out moves most of the way early: the image starts ENEMY_HIT_OFFSET above its
            // resting place and settles back to 0.
            posOffset = exp.apply(ENEMY_HIT_OFFSET, 0, moveProgress);
        } else {
            posOffset = 0;
        }

        // Flips are done through negative scale around the image centre, which the origin
        // arguments set to halfWidth and halfHeight.
        float xScaleSign = enemy.isFlipX() ? -1 : 1;
        float yScaleSign = enemy.isFlipY() ? -1 : 1;

        batch.draw(enemy.getImage(), enemy.position.x - halfWidth, enemy.position.y - halfHeight + posOffset,
                halfWidth, halfHeight, enemy.width, enemy.height, 1 * xScaleSign, 1 * yScaleSign, enemy.getImageRotation());

        // A second copy of the image is drawn over the body, growing from scale 1 toward
        // ENEMY_HIT_SCALE while its alpha fades from 1 to 0, keeping the enemy's RGB.
        if (enemy.animationTicksLeft > 0) {
            float scale = exp.apply(1, ENEMY_HIT_SCALE, moveProgress);
            float alpha = exp.apply(1, 0, moveProgress);
            batch.setColor(color.r, color.g, color.b, alpha);
            batch.draw(enemy.getImage(), enemy.position.x - halfWidth, enemy.position.y - halfHeight + posOffset,
                    halfWidth, halfHeight, enemy.width, enemy.height, scale * xScaleSign, scale * yScaleSign, enemy.getImageRotation());
        }

        // Nothing is drawn over enemies with no lives left. A protected enemy shows the protection
        // image in untinted white instead of its text, and the text moves with the same hit offset
        // as the body.
        if (enemy.lives > 0) {
            if (enemy.isProtected()) {
                batch.setColor(Color.WHITE);
                batch.draw(protectionImage, enemy.position.x - ENEMY_PROTECTION_HALF_WIDTH, enemy.position.y - ENEMY_PROTECTION_HALF_HEIGHT, ENEMY_PROTECTION_WIDTH, ENEMY_PROTECTION_HEIGHT);
            } else {
                numberFont.draw(batch, enemy.getText(), enemy.position.x, enemy.position.y + textOffset + posOffset, 0, Align.center, false);
            }
        }
    }
}
