/*
 * Horizontal direction with a sign, 1 for RIGHT and -1 for LEFT, returned as a float so it can
 * multiply float values directly.
 */
package lv.yarr.invaders.game.entities;

public enum  Direction {

    RIGHT(1),

    LEFT(-1);

    private final int sign;

    Direction(int sign) {
        this.sign = sign;
    }

    public Direction opposite() {
        return this == RIGHT ? LEFT : this == LEFT ? RIGHT : null;
    }

    public float sign() {
        return sign;
    }

    public boolean isRight() {
        return this == RIGHT;
    }

    public boolean isLeft() {
        return this == LEFT;
    }
}
