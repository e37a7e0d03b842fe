/*
 * Receives each successful purchase from PurchaseController; the key can be null when no product
 * could be determined.
 */
package lv.yarr.invaders.game.purchases;

import com.badlogic.gdx.pay.Transaction;

public interface PurchaseListener {

	void onPurchaseDone(Transaction transaction, PurchaseKey keyOrNull, boolean success);

}
