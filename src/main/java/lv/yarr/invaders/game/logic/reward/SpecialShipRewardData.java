/*
 * Special-ship reward payload; on collect the ship is unlocked through GameLogic and a
 * BossRallyShipUnlockedEvent is sent.
 */
package lv.yarr.invaders.game.logic.reward;

import lv.yarr.invaders.game.model.ShipModel;

public class SpecialShipRewardData extends RewardData {
    private ShipModel shipModel;

    public SpecialShipRewardData(ShipModel shipModel) {
        super(RewardType.SPECIAL_SHIP);
        this.shipModel = shipModel;
    }

    public ShipModel getShipModel() {
        return shipModel;
    }
}
