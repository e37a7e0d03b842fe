/*
 * Saves the last known store price and currency code for each PurchaseKey in a libGDX Preferences
 * file, so PurchaseController can still show prices when the store returns none.
 */
package lv.yarr.invaders.game.purchases;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PurchaseControllerCache {

	private static final String PREFS_NAME = "purch_cache.xml";

	private static final String LOCAL_PRICE_KEY = "local_price";
	private static final String CURRENCY_CODE_KEY = "currency_code";

	public static void savePurchaseInfo(PurchaseKey purchaseKey, PurchaseInfo info) {
		Preferences prefs = PurchaseControllerCache.getPreferences();
		prefs.putString(getLocalPriceKeyFor(purchaseKey), info.localPrice);
		// A null code skips the write, so an older code stored under the same key stays and is
		// returned with the new price.
		if (info.currencyCode != null) {
			prefs.putString(getCurrencyCodeKeyFor(purchaseKey), info.currencyCode);
		}
		// Without flush, the values written above are not persisted.
		prefs.flush();
	}

	public static PurchaseInfo getPurchaseInfo(PurchaseKey purchaseKey) {
		PurchaseInfo info = null;
		Preferences prefs = PurchaseControllerCache.getPreferences();
		String localPrice = prefs.getString(getLocalPriceKeyFor(purchaseKey), null);
		// Prices and codes are stored separately; a missing price means no entry, and null is
		// returned even if a code exists.
		if (localPrice != null) {
			String currencyCode = prefs.getString(getCurrencyCodeKeyFor(purchaseKey), null);
			info = new PurchaseInfo(localPrice, currencyCode);
		}
		return info;
	}

	private static String getLocalPriceKeyFor(PurchaseKey purchaseKey) {
		// The key depends on getSku, so the iOS and other builds store under different names, for
		// example "local_price_" followed by the current platform's sku.
		return LOCAL_PRICE_KEY + "_" + purchaseKey.getSku();
	}

	private static String getCurrencyCodeKeyFor(PurchaseKey purchaseKey) {
		return CURRENCY_CODE_KEY + "_" + purchaseKey.getSku();
	}

	private static Preferences getPreferences() {
		return Gdx.app.getPreferences(PREFS_NAME);
	}

}
