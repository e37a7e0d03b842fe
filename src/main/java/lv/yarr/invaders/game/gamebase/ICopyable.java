/*
 * Declares a type that can produce a copy of itself through cpy.
 */
package lv.yarr.invaders.game.gamebase;

public interface ICopyable<T> {

    T cpy();

}
