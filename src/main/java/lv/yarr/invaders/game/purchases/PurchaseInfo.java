/*
 * Holds a display price string and a currency code; the code may be null when the cache has none.
 */
package lv.yarr.invaders.game.purchases;

public class PurchaseInfo {

	public final String localPrice;
	public final String currencyCode;

	public PurchaseInfo(String localPrice, String currencyCode) {
		this.localPrice = localPrice;
		this.currencyCode = currencyCode;
	}

}
