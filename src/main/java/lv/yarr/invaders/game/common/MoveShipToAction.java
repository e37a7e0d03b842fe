/*
 * Moves a ship's position along a straight line from where it stands at begin() to the point given
 * to init(), using the already interpolated percent. With start (0,0), end (10,20) and percent
 * 0.5, the ship sits at (5,10). reset() clears the ship for pool reuse.
 */
package lv.yarr.invaders.game.common;

import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import lv.yarr.invaders.game.entities.Ship;

public class MoveShipToAction extends TemporalAction {
    private Ship ship;
    private float startX, startY, endX, endY;

    @Override
    protected void begin() {
        this.startX = ship.position.x;
        this.startY = ship.position.y;
    }

    public void init(Ship ship, float x, float y) {
        this.ship = ship;
        this.endX = x;
        this.endY = y;
    }

    public void setShip(Ship ship) {
        this.ship = ship;
    }

    public Ship getShip() {
        return ship;
    }

    @Override
    protected void update(float percent) {
        ship.position.set(startX + (endX - startX) * percent, startY + (endY - startY) * percent);
    }

    @Override
    public void reset() {
        super.reset();
        this.ship = null;
    }
}
