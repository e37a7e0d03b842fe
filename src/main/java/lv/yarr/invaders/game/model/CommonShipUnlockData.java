/*
 * Unlock data carrying a purchase price that is fixed at construction.
 */
package lv.yarr.invaders.game.model;

public class CommonShipUnlockData extends ShipUnlockData {
    private final double purchasePrice;

    public CommonShipUnlockData(double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public double getPurchasePrice() {
        return purchasePrice;
    }
}
