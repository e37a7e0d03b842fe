package lv.yarr.invaders.game.systems;

/**
 * An AppSystem whose hooks do nothing; subclasses override only the ones they need.
 */
public abstract class AppSystemAdapter implements AppSystem {

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void update(float deltaTime) {
    }

    @Override
    public void dispose() {
    }
}
