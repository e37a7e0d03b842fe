/*
 * Turns touch and keyboard input into ship movement and firing commands for a Listener. Touches
 * are unprojected through the UI camera. A touch starts firing, horizontal drags move the ship by
 * the change in x since the last recorded position, and lifting the finger stops firing. Arrow
 * keys nudge the ship and space toggles firing.
 */
package lv.yarr.invaders.game.input;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;

public class GameInputProcessor extends InputAdapter {

    private final Listener listener;
    private final Camera uiCamera;

    private final Vector3 tmpVector;
    private float lastX;

    public GameInputProcessor(Listener listener, Camera uiCamera) {
        this.listener = listener;
        this.uiCamera = uiCamera;

        tmpVector = new Vector3();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        tmpVector.set(screenX, screenY, 0);
        uiCamera.unproject(tmpVector);

        listener.startFire();
        // Anchors the drag, so the first move is measured from where the finger landed.
        lastX = tmpVector.x;

        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        tmpVector.set(screenX, screenY, 0);
        uiCamera.unproject(tmpVector);

        // Drags below y -384 in UI coordinates are ignored without updating lastX, so returning
        // above that line yields one delta covering the whole blocked stretch. Example: with lastX
        // at 100, the finger moves to 200 in the blocked area, then to 210 above the line, giving
        // a delta of 110.
        if (tmpVector.y < -384f) {
            // Let's block some ui area from moving the ship
            return false;
        }

        float deltaDrag = tmpVector.x - lastX;
        listener.adjustShipPosition(deltaDrag);
        listener.startFire();

        lastX = tmpVector.x;

        return super.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        listener.stopFire();

        return super.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public boolean keyDown(int keycode) {
        switch (keycode) {
            case Input.Keys.LEFT:
                listener.adjustShipPosition(-30f);
                break;
            case Input.Keys.RIGHT:
                listener.adjustShipPosition(30f);
                break;
            case Input.Keys.SPACE:
                listener.toggleFire();
                break;
        }

        return super.keyDown(keycode);
    }


    public interface Listener {
        void adjustShipPosition(float deltaX);

        void startFire();

        void stopFire();

        void toggleFire();
    }
}
