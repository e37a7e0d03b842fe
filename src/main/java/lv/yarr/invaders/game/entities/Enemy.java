/*
 * Poolable enemy cell that can also serve as part of a boss. Ordinary enemies take their tag and
 * gun from Enemy.Type. applyBossType instead marks the enemy as Boss, sets the standard enemy size
 * and starts its boss data. Lives are shown as formatted text that is rebuilt lazily. Builder
 * methods chain joints, protectors, rotation and flips onto the enemy.
 */
package lv.yarr.invaders.game.entities;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import lv.yarr.invaders.game.Constants;
import lv.yarr.invaders.game.presets.FormattingUtils;

public class Enemy extends Entity<Enemy.Type> {

    private static final String TAG = Enemy.class.getSimpleName();

    public Tag tag;
    public long lives;
    public String text;
    public Gun.Type gunType;
    public float animationTicksLeft;

    /**
     * The lives value that text was last formatted from; getText compares it with lives to decide
     * whether to reformat.
     */
    private long textLives;

    private TextureRegion image;
    /**
     * This Color instance is owned by the enemy and kept across reset. originColor, by contrast,
     * is only a reference to a caller's Color.
     */
    private final Color color = new Color();
    private Color originColor;
    private float imageRotation;
    private boolean flipX;
    private boolean flipY;

    private final Array<EnemyJointPlacement> joints = new Array<>();
    private final Array<Enemy> protectors = new Array<>();

    /**
     * Created once per enemy and reused through pooling; reset clears its contents rather than
     * replacing it.
     */
    private final BossData bossData;

    /**
     * When type is null, width and height stay 0 until applyType or applyBossType runs.
     */
    public Enemy(Type type, float x, float y, long lives) {
        super(new Vector2(x, y), 0, 0);
        bossData = new BossData();
        this.lives = lives;
        this.textLives = lives;
        this.text = FormattingUtils.formatRoundNumber(lives);
        if (type != null) {
            applyType(type);
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.tag = null;
        this.lives = 0;
        this.textLives = 0;
        this.text = null;
        this.gunType = null;
        this.animationTicksLeft = 0;
        this.originColor = null;
        this.image = null;
        this.imageRotation = 0;
        this.flipX = false;
        this.flipY = false;
        bossData.reset();
        joints.clear();
        protectors.clear();
    }

    @Override
    public void applyType(Type type) {
        super.applyType(type);
        this.tag = type.tag;
        this.gunType = type.gunType;
    }

    public void applyBossType(BossType bossType, Gun.Type gunType) {
        this.tag = Tag.Boss;
        // Sets the size directly instead of going through applyType, so the tag and gun come from
        // the arguments alone.
        this.width = Constants.ENEMY_WIDTH;
        this.height = Constants.ENEMY_HEIGHT;
        this.gunType = gunType;
        bossData.init(bossType);
    }

    public Enemy joint(EnemyJointPlacement jointPlacement) {
        // Identity check. A repeated placement is logged as an error and skipped, so each side
        // appears at most once.
        if (joints.contains(jointPlacement, true))  {
            Gdx.app.error(TAG, "Joint placement already added: "+jointPlacement);
        } else {
            joints.add(jointPlacement);
        }
        return this;
    }

    public Array<EnemyJointPlacement> getJoints() {
        return joints;
    }

    public Enemy protector(Enemy protector) {
        // Uses the same identity check as joints, so the same Enemy object is recorded only once.
        if (protectors.contains(protector, true))  {
            Gdx.app.error(TAG, "Protector already added: "+protector);
        } else {
            protectors.add(protector);
        }
        return this;
    }

    public Array<Enemy> getProtectors() {
        return protectors;
    }

    public boolean isProtected() {
        return protectors.size > 0;
    }

    public void setImage(TextureRegion image) {
        this.image = image;
    }

    public TextureRegion getImage() {
        return image;
    }

    public Enemy rotation(float rotationDeg) {
        this.imageRotation = rotationDeg;
        return this;
    }

    public float getImageRotation() {
        return imageRotation;
    }

    public Enemy flipX() {
        this.flipX = true;
        return this;
    }

    public Enemy flipY() {
        this.flipY = true;
        return this;
    }

    public boolean isFlipX() {
        return flipX;
    }

    public boolean isFlipY() {
        return flipY;
    }

    public void setOriginColor(Color originColor) {
        this.originColor = originColor;
    }

    public Color getOriginColor() {
        return originColor;
    }

    public Color getColor() {
        return color;
    }

    public String getText() {
        // Reformats only when lives has changed, so repeated calls with unchanged lives return the
        // cached string.
        if (textLives != lives) {
            this.text = FormattingUtils.formatRoundNumber(lives);
            textLives = lives;
        }
        return text;
    }

    public boolean isBossPart() {
        return tag == Tag.Boss;
    }

    public BossData getBossData() {
        return bossData;
    }

    public enum Tag {
        Basic,
        Enemy1,
        Enemy2,
        Enemy3,
        Enemy4,
        Enemy5,
        Enemy6,
        Enemy7,
        Enemy8,
        Boss
    }

    /**
     * Prototype for ordinary enemies; its size is always the standard enemy width and height.
     */
    public static class Type extends EntityType {
        public final Tag tag;
        private final Gun.Type gunType;
        private final Color[] colorTransition;

        public Type(Tag tag, Gun.Type gunType, Color[] colorTransition) {
            super(Constants.ENEMY_WIDTH, Constants.ENEMY_HEIGHT);
            this.tag = tag;
            this.gunType = gunType;
            // The array is stored as passed, so the caller's later changes to it show through
            // getColorTransition.
            this.colorTransition = colorTransition;
        }

        public Color[] getColorTransition() {
            return colorTransition;
        }
    }
}
