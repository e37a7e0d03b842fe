/*
 * Lifecycle contract for app-wide systems: pause, resume, per-frame update with elapsed time, and
 * teardown.
 */
package lv.yarr.invaders.game.systems;

public interface AppSystem {

    void onPause();

    void onResume();

    void update(float deltaTime);

    void dispose();

}
