/*
 * Lists the purchasable products, each with one store identifier for iOS and another for every
 * other platform, and maps identifiers back to products.
 */
package lv.yarr.invaders.game.purchases;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public enum PurchaseKey {

	NO_ADS("lv.yarr.idleinvaders.game.no_ads", "lv.yarr.idleinvaders.game.v2.no_ads"),
	COINS_TIER_1("lv.yarr.idleinvaders.game.coins_1", "lv.yarr.idleinvaders.game.v2.coins_1"),
	COINS_TIER_2("lv.yarr.idleinvaders.game.coins_5", "lv.yarr.idleinvaders.game.v2.coins_5"),
	COINS_TIER_3("lv.yarr.idleinvaders.game.coins_10", "lv.yarr.idleinvaders.game.v2.coins_10"),
	STARTER_PACK("lv.yarr.idleinvaders.game.starter_pack", "lv.yarr.idleinvaders.game.v2.starter_pack");

	private final String iOSSku;
	private final String androidSku;

	PurchaseKey(String iOSSku, String androidSku) {
		this.iOSSku = iOSSku;
		this.androidSku = androidSku;
	}

	public String getSku() {
		// Any application type other than iOS, desktop included, uses the second identifier.
		return Gdx.app.getType() == Application.ApplicationType.iOS ? iOSSku : androidSku;
	}

	/**
	 * Scans the values in order and compares each one against the current platform's sku only. A
	 * null or unmatched sku throws IllegalStateException, which reaches callers such as
	 * DebugPurchaseManager and PurchasesHandler.
	 */
	public static PurchaseKey fromSku(String sku) {
		for (PurchaseKey key : PurchaseKey.values()) {
			if (key.getSku().equals(sku)) {
				return key;
			}
		}
		throw new IllegalStateException("Wrong sku: " + sku);
	}

}
