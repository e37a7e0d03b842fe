/*
 * Fakes a store for testing: install reports success to the observer after a delay, purchases
 * succeed at once with a fixed transaction, restore returns one NO_ADS transaction, and prices
 * come from a fixed table. The observer saved by install is the one purchase and purchaseRestore
 * call, so install must run first.
 */
package lv.yarr.invaders.game.purchases;

import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.Transaction;
import com.badlogic.gdx.utils.Timer;

public class DebugPurchaseManager implements PurchaseManager {
	private boolean installed;
	private PurchaseObserver observer;

	@Override
	public String storeName() {
		return "DEBUG";
	}

	@Override
	public void install(final PurchaseObserver observer, PurchaseManagerConfig purchaseManagerConfig, boolean autoFetchInformation) {
		this.observer = observer;
		// libGDX Timer delays are in seconds, so for about five seconds installed() is false and
		// getInformation returns null.
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				installed = true;
				DebugPurchaseManager.this.observer.handleInstall();

			}
		}, 5);
	}

	@Override
	public boolean installed() {
		return installed;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void purchase(String identifier) {
		// The observer is called before this method returns, so the caller must record its pending
		// purchase before calling purchase.
		observer.handlePurchase(createTransaction(identifier));
	}

	private Transaction createTransaction(String identifier) {
		Transaction transaction = new Transaction();
		transaction.setIdentifier(identifier);
		transaction.setOrderId("0_00000");
		transaction.setPurchaseCostCurrency("USD");
		// The transaction is always built the same way; only the identifier changes between
		// products.
		transaction.setPurchaseCost(100);
		return transaction;
	}

	@Override
	public void purchaseRestore() {
		observer.handleRestore(new Transaction[]{createTransaction(PurchaseKey.NO_ADS.getSku())});
	}

	@Override
	public Information getInformation(String identifier) {
		Information information = null;
		if (installed) {
			PurchaseKey purchaseKey = PurchaseKey.fromSku(identifier);
			// fromSku throws for an unknown identifier before the switch runs; STARTER_PACK has no
			// case, so its information stays null.
			switch (purchaseKey) {
				case NO_ADS:
					information = new Information("no_ads", "no ads", "USD 1.99");
					break;
				case COINS_TIER_1:
					information = new Information("coins_tier_1", "coins 1", "USD 1.99");
					break;
				case COINS_TIER_2:
					information = new Information("coins_tier_2", "coins 2", "USD 3.99");
					break;
				case COINS_TIER_3:
					information = new Information("coins_tier_3", "coins 3", "USD 5.99");
					break;
			}
		}
		return information;
	}
}
