/*
 * Draws enemies each frame: first the death animation of removed enemies, then the live enemies on
 * top, each group in its own batch pass. Each enemy's color object is rebuilt from its origin
 * color every frame and then adjusted before the shared EnemyDrawable draws it. Dead enemies are
 * faded and greyed, and live ones take their opacity as alpha. Both passes leave the batch tint
 * white afterwards, so renderers drawn later start untinted.
 */
package lv.yarr.invaders.game.views.partial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.entities.Enemy;
import lv.yarr.invaders.game.presets.FontManager;
import lv.yarr.invaders.game.presets.YarrGame;
import lv.yarr.invaders.game.screens.game.GameScreen;
import lv.yarr.invaders.game.views.entity.EnemyDrawable;

public class EnemyRenderer extends PartialRenderer<GameScreen.Data> {
    private final EnemyDrawable enemyDrawable;

    public EnemyRenderer(Viewport viewport, OrthographicCamera camera, Batch batch, ShapeRenderer shapeRenderer,
                         YarrGame game) {
        super(viewport, camera, batch, shapeRenderer);

        // One drawable is built here and shared by every enemy, dead or alive.
        enemyDrawable = new EnemyDrawable(game.fonts.getFont(FontManager.FontType.DIN_CONDENSED, 50));
    }

    @Override
    public void render(GameScreen.Data data, float deltaTime) {
        // Dead enemies go first so that live enemies are drawn over them.
        drawDeadEnemies(data, deltaTime);
        drawEnemies(data, deltaTime);
    }

    private void drawDeadEnemies(GameScreen.Data data, float deltaTime) {
        batch.begin();
        for (Enemy enemy : data.gameField.deadEnemies) {
            // Restarting from the origin color each frame keeps the interpolation from compounding
            // on the previous frame's result.
            Color color = enemy.getColor().set(enemy.getOriginColor());

            // Dead enemies whose ticks have run out are skipped and no longer drawn.
            if (enemy.animationTicksLeft > 0f) {
                // Fade out and desaturate towards grey over a 50-tick death animation
                Interpolation exp = Interpolation.exp5Out;
                // Progress runs from 0 when all ticks are left to 1 when none are, so with half
                // the ticks left it is 0.5; exp5Out makes most of the fade happen early in that
                // range.
                float moveProgress = (Constants.ENEMY_DEATH_ANIMATION_TICKS - enemy.animationTicksLeft) / Constants.ENEMY_DEATH_ANIMATION_TICKS;
                float alpha = exp.apply(1f, 0f, moveProgress);
                float colorR = exp.apply(color.r, 0.5f, moveProgress);
                float colorG = exp.apply(color.g, 0.5f, moveProgress);
                float colorB = exp.apply(color.b, 0.5f, moveProgress);
                color.set(colorR, colorG, colorB, alpha);

                enemyDrawable.draw(enemy, batch, deltaTime);
            }
        }
        batch.end();
        batch.setColor(1f, 1f, 1f, 1f);
    }

    private void drawEnemies(GameScreen.Data data, float deltaTime) {
        batch.begin();

        int i;
        Array<Enemy> enemies = data.gameField.getEnemies();
        // The first pass draws only boss-part joints, so every joint lies under all enemy bodies
        // drawn in the second pass.
        for (i = 0; i < enemies.size; i++) {
            Enemy enemy = enemies.get(i);
            if (enemy.isBossPart()) {
                Color color = enemy.getColor().set(enemy.getOriginColor());
                color.a = enemy.getOpacity();

                enemyDrawable.drawJoints(enemy, batch, deltaTime);
            }
        }

        for (i = 0; i < enemies.size; i++) {
            Enemy enemy = enemies.get(i);
            // Live enemies keep their origin hue, with their current opacity as alpha.
            Color color = enemy.getColor().set(enemy.getOriginColor());
            color.a = enemy.getOpacity();

            enemyDrawable.draw(enemy, batch, deltaTime);
        }
        batch.end();
        batch.setColor(1f, 1f, 1f, 1f);
    }
}
