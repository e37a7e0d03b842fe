/*
 * Applies purchase and restore results to the game. Only NO_ADS changes game state, through
 * noAdsPurchased; the coin tiers and starter pack fall through with no action here. Successful
 * purchases that carry a transaction also log revenue.
 */
package lv.yarr.invaders.game.purchases;

import com.badlogic.gdx.pay.Transaction;

import lv.yarr.invaders.game.InvadersGame;
import lv.yarr.invaders.game.analytics.Analytics;

public class PurchasesHandler implements PurchaseListener, RestoreListener {


	@Override
	public void purchaseRestored(Transaction transaction) {
		handlePurchase(PurchaseKey.fromSku(transaction.getIdentifier()));
	}

	@Override
	public void onPurchaseDone(Transaction transaction, PurchaseKey key, boolean success) {
		if (!success) {
			// PurchaseController only passes true, so false signals a wrong caller.
			throw new IllegalStateException("It must be fired only on successful purchase");
		}
		handlePurchase(key);
		if (transaction != null) {
			// Revenue is logged here only; restores go through purchaseRestored and log nothing.
			Analytics.logRevenue(key.getSku(), transaction);
		}
	}


	private void handlePurchase(PurchaseKey purchaseKey) {
		switch (purchaseKey) {
			case COINS_TIER_1:
			case COINS_TIER_2:
			case COINS_TIER_3:
			case STARTER_PACK:
				break;
			case NO_ADS:
				InvadersGame.inst().getGameLogic().noAdsPurchased();
				break;
			default:
				throw new IllegalStateException();
		}
	}

}
