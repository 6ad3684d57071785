/*
 * Callback for purchase flows, receiving the SKU, or null when the flow yields none, plus the
 * consumable flag.
 */
package com.dorvorio.nauticalcalculator.listener;

public interface OnPurchaseCompletedListener {

	void onPurchaseCompleted(String product_sku, boolean consumable);

}
