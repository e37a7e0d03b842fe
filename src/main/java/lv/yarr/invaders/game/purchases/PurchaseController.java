/*
 * Wraps the gdx-pay PurchaseSystem so the game can buy and restore products and read prices. The
 * constructor registers an optional manager, declares one offer per PurchaseKey and installs with
 * the inner Listener. A purchase asked for before install finishes starts install again and is
 * sent from handleInstall. Only one purchase runs at a time: listener and purchaseKey hold it
 * until a success, error or cancel callback clears them. Each GlobalSuspendEvent hold at the start
 * of a purchase or restore is paired with one release when that request's listener is told the
 * outcome.
 */
package lv.yarr.invaders.game.purchases;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.pay.Information;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;

import lv.yarr.invaders.game.events.GlobalSuspendEvent;
import lv.yarr.invaders.game.events.PurchaseControllerInstalledEvent;

public class PurchaseController {

	private static final String TAG = PurchaseController.class.getSimpleName();

	private PurchaseManagerConfig config;
	private PurchaseObserver storeListener;
	/**
	 * Callback of the pending purchase; while non-null, new purchase requests fail at once.
	 */
	private PurchaseTransactionListener listener;
	private PurchaseTransactionListener restoreListener;
	private PurchaseKey purchaseKey; // Non-null if any purchase is in progress
	/**
	 * Told of every successful purchase, even when no caller listener is pending.
	 */
	private PurchaseListener successfulPurchaseListener;
	private RestoreListener successfulRestoreListener;
	/**
	 * When false, handlePurchase fails at once, restorePurchases does nothing and getPurchaseInfo
	 * reads only the cache.
	 */
	private boolean hasManager;

	public PurchaseController(PurchaseManager manager) {
		PurchaseSystem.onAppRestarted();
		// With a null argument, whatever manager PurchaseSystem already has is kept, and
		// hasManager reflects that.
		if (manager != null) {
			PurchaseSystem.setManager(manager);
		}
		hasManager = PurchaseSystem.hasManager();
		if (hasManager) {
			storeListener = new Listener();

			config = new PurchaseManagerConfig();
			// NO_ADS is declared as an entitlement; the coin tiers and starter pack are
			// consumables.
			addOffer(config, PurchaseKey.NO_ADS.getSku(), OfferType.ENTITLEMENT);
			addOffer(config, PurchaseKey.COINS_TIER_1.getSku(), OfferType.CONSUMABLE);
			addOffer(config, PurchaseKey.COINS_TIER_2.getSku(), OfferType.CONSUMABLE);
			addOffer(config, PurchaseKey.COINS_TIER_3.getSku(), OfferType.CONSUMABLE);
			addOffer(config, PurchaseKey.STARTER_PACK.getSku(), OfferType.CONSUMABLE);
			config.addStoreParam("GooglePlay", "GOOGLE_PLAY_PUBLIC_KEY_PLACEHOLDER" );
			config.addStoreParam("AppleiOS", "");
			setup();
		}
	}

	private Offer addOffer(PurchaseManagerConfig config, String sku, OfferType type) {
		Offer offer = new Offer();
		offer.setType(type);
		offer.setIdentifier(sku);
		config.addOffer(offer);
		return offer;
	}

	private void setup() {
		// The true flag asks the store to fetch product information during install, which
		// getPurchaseInfo later reads.
		PurchaseSystem.install(storeListener, config, true);
	}

	public void handlePurchase(final PurchaseKey purchaseKey, final PurchaseTransactionListener listener) {
		if (!hasManager) {
			// No suspend hold is taken on this path, so no release is needed.
			listener.onFinish(false);
		} else {
			if (this.listener != null) {
				Gdx.app.error(TAG, "Previous transaction still in progress.");
				listener.onFinish(false);
			} else {
				this.listener = listener;
				this.purchaseKey = purchaseKey;
				// This hold is released by purchaseFailed or by the Listener's handlePurchase.
				GlobalSuspendEvent.dispatchHold();
				if (!PurchaseSystem.installed()) {
					// If this install fails, handleInstallError reaches purchaseFailed, which
					// releases the hold and tells the caller false.
					setup();
					// purchase will be called after install return
				} else {
					purchase();
				}
			}
		}
	}

	private void purchase() {
		PurchaseSystem.purchase(purchaseKey.getSku());
	}

	/**
	 * Shared by install errors, purchase errors and cancels; it clears the pending state so a new
	 * purchase can start.
	 */
	private void purchaseFailed() {
		if (listener == null) {
			Gdx.app.debug(TAG, "Purchase failed without listener. Aborting.");
		} else {
			GlobalSuspendEvent.dispatchRelease();
			listener.onFinish(false);
			listener = null;
			purchaseKey = null;
		}
	}

	public void setSuccessfulPurchaseListener(PurchaseListener successfulPurchaseListener) {
		this.successfulPurchaseListener = successfulPurchaseListener;
	}

	public void setSuccessfulRestoreListener(RestoreListener successfulRestoreListener) {
		this.successfulRestoreListener = successfulRestoreListener;
	}

	/**
	 * A later call replaces any earlier restoreListener; with no manager the listener is never
	 * called.
	 */
	public void restorePurchases(final PurchaseTransactionListener restoreListener) {
		if (hasManager) {
			this.restoreListener = restoreListener;
			GlobalSuspendEvent.dispatchHold();
			PurchaseSystem.purchaseRestore();
		}
	}

	/**
	 * Store prices win and are cached. For example, if the store returns "USD 1.99" it is saved
	 * and returned, and a later call with the store unavailable returns the saved price. Returns
	 * null if nothing was ever cached.
	 */
	public PurchaseInfo getPurchaseInfo(PurchaseKey purchaseKey) {
		PurchaseInfo ret;
		Information info = null;
		if (hasManager) {
			info = PurchaseSystem.getInformation(purchaseKey.getSku());
		}
		if (info == null || info == Information.UNAVAILABLE) {
			// Return cached prices
			ret = getCachedPurchaseInfo(purchaseKey);
		} else {
			if (info.getLocalPricing() == null) {
				ret = getCachedPurchaseInfo(purchaseKey);
			} else {
				ret = new PurchaseInfo(info.getLocalPricing(), info.getPriceCurrencyCode());
				PurchaseControllerCache.savePurchaseInfo(purchaseKey, ret);
			}
		}
		return ret;
	}

	private PurchaseInfo getCachedPurchaseInfo(PurchaseKey purchaseKey) {
		return PurchaseControllerCache.getPurchaseInfo(purchaseKey);
	}

	private void debugInfo(PurchaseKey key) {
		Information information = PurchaseSystem.getInformation(key.getSku());
		if (information == null) {
			Gdx.app.log(TAG, "Can't retrieve purchase info");
		} else {
			Gdx.app.log(TAG, "FOR ID: " + key.getSku());
			Gdx.app.log(TAG, "LOCAL PRICE: " + information.getLocalPricing());
			Gdx.app.log(TAG, "LOCAL NAME: " + information.getLocalName());
			Gdx.app.log(TAG, "LOCAL DESC: " + information.getLocalDescription());
			Gdx.app.log(TAG, "CURRENCY CODE: " + information.getPriceCurrencyCode());
			PurchaseInfo info = getPurchaseInfo(key);
			Gdx.app.log(TAG, "PurchaseInfo.price: " + info.localPrice);
			Gdx.app.log(TAG, "PurchaseInfo.currencyCode:  " + info.currencyCode);
		}
	}

	private class Listener implements PurchaseObserver {

		@Override
		public void handleInstall() {
			Gdx.app.debug(TAG, "Install success");
			// A non-null listener means handlePurchase ran before install finished; this sends
			// that deferred purchase.
			if (listener != null) {
				purchase();
			}
			// Dispatched on every successful install, with or without a pending purchase.
			PurchaseControllerInstalledEvent.dispatch();
		}

		@Override
		public void handleInstallError(Throwable e) {
			Gdx.app.debug(TAG, "Install error." + e);
			PurchaseController.this.purchaseFailed();
		}

		@Override
		public void handleRestore(Transaction[] transactions) {
			// Returns without releasing the hold or calling restoreListener.
			if (transactions == null) {
				Gdx.app.error(TAG, "Empty transactions");
				return;
			}
			if (successfulRestoreListener != null) {
				for (int i = 0; i < transactions.length; i++) {
					Transaction transaction = transactions[i];
					// Only purchased transactions reach the restore listener.
					if (transaction.isPurchased()) {
						successfulRestoreListener.purchaseRestored(transaction);
					}
				}
			}
			// restoreListener is cleared once told, so a later restore callback neither releases
			// nor calls it again.
			if (restoreListener == null) {
				Gdx.app.debug(TAG, "Restore without listener.");
			} else {
				Gdx.app.debug(TAG, "Restored: " + transactions.length);
				GlobalSuspendEvent.dispatchRelease();
				restoreListener.onFinish(true);
				restoreListener = null;
			}
		}

		@Override
		public void handleRestoreError(Throwable e) {
			if (restoreListener == null) {
				Gdx.app.debug(TAG, "Restore without listener.");
			} else {
				Gdx.app.debug(TAG, "Restore error." + e);
				GlobalSuspendEvent.dispatchRelease();
				restoreListener.onFinish(false);
				restoreListener = null;
			}
		}

		@Override
		public void handlePurchase(Transaction transaction) {
			// Otherwise purchaseKey keeps the value set by handlePurchase, which may be null if no
			// request is pending.
			if (transaction != null && transaction.getIdentifier() != null) {
				// Take the key from the transaction identifier
				purchaseKey = PurchaseKey.fromSku(transaction.getIdentifier());
			}

			// Called before the caller's listener and before purchaseKey is cleared.
			if (successfulPurchaseListener != null) {
				successfulPurchaseListener.onPurchaseDone(transaction, purchaseKey, true);
			}

			// With no caller waiting, purchaseKey keeps the key read from the transaction.
			if (listener == null) {
				Gdx.app.debug(TAG, "Purchase successful without listener. Aborting.");
			} else {
				GlobalSuspendEvent.dispatchRelease();
				Gdx.app.log(TAG, "Purchase successful. " + purchaseKey);
				listener.onFinish(true);
				listener = null;
				purchaseKey = null;
			}
		}

		@Override
		public void handlePurchaseError(Throwable e) {
			Gdx.app.error(TAG, "Purchase error. " + String.valueOf(PurchaseController.this.purchaseKey) + ". " + e);
			PurchaseController.this.purchaseFailed();
		}

		@Override
		public void handlePurchaseCanceled() {
			Gdx.app.debug(TAG, "Purchase canceled");
			PurchaseController.this.purchaseFailed();
		}
	}
}
