/*
 * Defines the fixed set of bullet types as shared static constants, one per BulletType value plus
 * one for enemy fire. Each is built once, when the class is first loaded. It gets its positional
 * numeric settings, a colour and an impact behaviour from a BulletImpactData factory. Code
 * elsewhere reads these constants rather than creating its own types, so every bullet that uses
 * one of them shares the same Bullet.Type instance.
 */
package lv.yarr.invaders.game.data;

import com.badlogic.gdx.graphics.Color;

import lv.yarr.invaders.game.entities.Bullet;
import lv.yarr.invaders.game.entities.BulletImpactData;
import lv.yarr.invaders.game.entities.BulletType;

/**
 * Declared abstract and given only static fields, so it is never instantiated and only serves as a
 * holder of constants.
 */
public abstract class BulletTypeRepository {

    /**
     * ENEMY reuses the library's shared Color.RED object, while every other type allocates its own
     * Color, so no two player types share a colour instance.
     */
    public static final Bullet.Type ENEMY = new Bullet.Type(15, 30, 1f,0f,0f, Color.RED, BulletType.ENEMY, BulletImpactData.common());

    /**
     * new Color(int) reads the value as RGBA8888, so the last byte FF gives each of these colours
     * full alpha.
     */
    public static final Bullet.Type BULLET_1 = new Bullet.Type(18, 30, 1f,0f,0f, new Color(0xF6F65AFF), BulletType.BULLET_1, BulletImpactData.common());

    public static final Bullet.Type BULLET_2 = new Bullet.Type(12, 30, 0.75f,0f,0f, new Color(0x7EE41EFF), BulletType.BULLET_2, BulletImpactData.common());

    public static final Bullet.Type BULLET_3 = new Bullet.Type(15, 15, 0.51f,0f,0.3f, new Color(0x33E9FFFF), BulletType.BULLET_3, BulletImpactData.common());

    public static final Bullet.Type BULLET_4 = new Bullet.Type(15, 15, 0.21f,0f,0f, new Color(0x03DDABFF), BulletType.BULLET_4, BulletImpactData.common());

    /**
     * BULLET_5 is the first type with explosion impact data; the argument given to explosion
     * differs by type (100 here, 120 for BULLET_10, 300 for BULLET_14).
     */
    public static final Bullet.Type BULLET_5 = new Bullet.Type(25, 40, 2.1f,0f,0.7f, new Color(0xFF3FA2FF), BulletType.BULLET_5, BulletImpactData.explosion(100));

    public static final Bullet.Type BULLET_6 = new Bullet.Type(15, 30, 0.95f,0f,0f, new Color(0xFB7212FF), BulletType.BULLET_6, BulletImpactData.common());

    public static final Bullet.Type BULLET_7 = new Bullet.Type(22, 25, 1f,0f,0f, new Color(0x08F1C4FF), BulletType.BULLET_7, BulletImpactData.common());

    public static final Bullet.Type BULLET_8 = new Bullet.Type(12, 30, 0.8f,0f,0f, new Color(0xF27BE3FF), BulletType.BULLET_8, BulletImpactData.common());

    /**
     * BULLET_9, BULLET_11, BULLET_12 and BULLET_13 use penetration impact data, each with its own
     * count argument (4, 2, 5 and 5).
     */
    public static final Bullet.Type BULLET_9 = new Bullet.Type(24, 30, 1.05f,0f,0f, new Color(0xBCF101FF), BulletType.BULLET_9, BulletImpactData.penetration(4));

    public static final Bullet.Type BULLET_10 = new Bullet.Type(24, 32, 2.75f,0f,0f, new Color(0x7DF546FF), BulletType.BULLET_10, BulletImpactData.explosion(120));

    public static final Bullet.Type BULLET_11 = new Bullet.Type(12, 12, 0.85f,0f,0f, new Color(0x84FEE5FF), BulletType.BULLET_11, BulletImpactData.penetration(2));

    public static final Bullet.Type BULLET_12 = new Bullet.Type(26, 30, 0.43f,0f,0f, new Color(0xC1F0F6FF), BulletType.BULLET_12, BulletImpactData.penetration(5));

    public static final Bullet.Type BULLET_13 = new Bullet.Type(30, 45, 0.51f,0f,0.1f, new Color(0xFEFE3CFF), BulletType.BULLET_13, BulletImpactData.penetration(5));

    public static final Bullet.Type BULLET_14 = new Bullet.Type(35, 20, 3.5f,0f,0.1f, new Color(0xFFE030FF), BulletType.BULLET_14, BulletImpactData.explosion(300));

    /**
     * This is the only type given laser impact data; its colour value matches BULLET_1 but is held
     * in a separate Color object.
     */
    public static final Bullet.Type BULLET_SPECIAL_1 = new Bullet.Type(30, 30, 1.5f,0f,0f, new Color(0xF6F65AFF), BulletType.BULLET_SPECIAL_1, BulletImpactData.laser());

    public static final Bullet.Type BULLET_SPECIAL_2 = new Bullet.Type(30, 30, 1.0f,0f,0f, new Color(0x84FFFFFF), BulletType.BULLET_SPECIAL_2, BulletImpactData.explosion(100));

}
