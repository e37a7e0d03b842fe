/*
 * Defines the enemy types as static constants that pair an Enemy.Tag with the shared
 * GunTypeRepository.EnemyFire gun and an ordered array of colours. The Basic type lists its
 * colours by hand. Each boss type builds its colours with generateColorTransition, which blends
 * two colours evenly over a set number of steps. Static fields start in source order, but every
 * boss constant only calls a static method, so no field depends on another field being ready.
 */
package lv.yarr.invaders.game.data;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;

import lv.yarr.invaders.game.entities.Enemy;

public class EnemyTypeRepository {

    /**
     * Basic has 16 hand-picked colours parsed from hex strings; its array length, unlike the
     * bosses', is fixed by this list rather than by a step count.
     */
    public static final Enemy.Type Basic = new Enemy.Type(Enemy.Tag.Basic, GunTypeRepository.EnemyFire,
            new Color[]{
                    Color.valueOf("27bf50"),
                    Color.valueOf("36c14a"),
                    Color.valueOf("55c53f"),
                    Color.valueOf("64c739"),
                    Color.valueOf("74c832"),
                    Color.valueOf("83ca2e"),
                    Color.valueOf("a2ce21"),
                    Color.valueOf("b3d01e"),
                    Color.valueOf("c1d118"),
                    Color.valueOf("d1d310"),
                    Color.valueOf("f0d806"),
                    Color.valueOf("ffd800"),
                    Color.valueOf("f59500"),
                    Color.valueOf("f07200"),
                    Color.valueOf("ed6501"),
                    Color.valueOf("db1200"),
            });

    /**
     * Every boss starts from the same colour as Basic's first entry; the end colour and the step
     * count vary, and step counts rise in pairs (8, 8, 10, 10, 14, 14, 16, 16).
     */
    public static final Enemy.Type Boss1 = new Enemy.Type(Enemy.Tag.Enemy1, GunTypeRepository.EnemyFire, generateColorTransition(Color.valueOf("27bf50"), Color.valueOf("ff4770"), 8));

    public static final Enemy.Type Boss2 = new Enemy.Type(Enemy.Tag.Enemy2, GunTypeRepository.EnemyFire, generateColorTransition(Color.valueOf("27bf50"), Color.valueOf("ff4770"), 8));

    public static final Enemy.Type Boss3 = new Enemy.Type(Enemy.Tag.Enemy3, GunTypeRepository.EnemyFire, generateColorTransition(Color.valueOf("27bf50"), Color.valueOf("fb63b7"), 10));

    public static final Enemy.Type Boss4 = new Enemy.Type(Enemy.Tag.Enemy4, GunTypeRepository.EnemyFire, generateColorTransition(Color.valueOf("27bf50"), Color.valueOf("617bfd"), 10));

    public static final Enemy.Type Boss5 = new Enemy.Type(Enemy.Tag.Enemy5, GunTypeRepository.EnemyFire, generateColorTransition(Color.valueOf("27bf50"), Color.valueOf("52a92d"), 14));

    public static final Enemy.Type Boss6 = new Enemy.Type(Enemy.Tag.Enemy6, GunTypeRepository.EnemyFire, generateColorTransition(Color.valueOf("27bf50"), Color.valueOf("52a92d"), 14));

    public static final Enemy.Type Boss7 = new Enemy.Type(Enemy.Tag.Enemy7, GunTypeRepository.EnemyFire, generateColorTransition(Color.valueOf("27bf50"), Color.valueOf("51a82c"), 16));

    public static final Enemy.Type Boss8 = new Enemy.Type(Enemy.Tag.Enemy8, GunTypeRepository.EnemyFire, generateColorTransition(Color.valueOf("27bf50"), Color.valueOf("f32c52"), 16));

    /**
     * Returns stepCount new Color objects. stepCount must be at least 2, or the divisor stepCount
     * - 1 is zero; 0 yields an empty array, and a negative count throws when the array is created.
     */
    private static Color[] generateColorTransition(Color colorFrom, Color colorTo, int stepCount) {
        final Color[] colors = new Color[stepCount];
        for(int i = 0; i < stepCount; i++) {
            final Interpolation exp = Interpolation.linear;
            // The divisor is stepCount - 1, so the first colour equals colorFrom and the last
            // equals colorTo exactly; with stepCount 8, progress runs 0, 1/7, 2/7 … 1.
            final float progress = ((float)i / (float)(stepCount - 1));
            colors[i] = new Color(
                    exp.apply(colorFrom.r, colorTo.r, progress),
                    exp.apply(colorFrom.g, colorTo.g, progress),
                    exp.apply(colorFrom.b, colorTo.b, progress),
                    exp.apply(colorFrom.a, colorTo.a, progress)
            );
        }
        // Each channel, alpha included, is blended as from + (to - from) × progress; six-digit hex
        // strings give alpha 1 at both ends, so alpha stays 1 throughout.
        return colors;
    }

}
