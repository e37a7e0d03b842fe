/*
 * Receives the single outcome of one purchase or restore request; the shared empty instance
 * ignores it.
 */
package lv.yarr.invaders.game.purchases;

public interface PurchaseTransactionListener {

	void onFinish(boolean success);

	PurchaseTransactionListener empty = new PurchaseTransactionListener() {
		@Override
		public void onFinish(boolean success) {
			/* nothing */
		}
	};

}
