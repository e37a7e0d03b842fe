/*
 * Receives each restored transaction; PurchaseController passes only transactions whose
 * isPurchased is true.
 */
package lv.yarr.invaders.game.purchases;

import com.badlogic.gdx.pay.Transaction;

public interface RestoreListener {

	// Always successful
    void purchaseRestored(Transaction transaction);

}
