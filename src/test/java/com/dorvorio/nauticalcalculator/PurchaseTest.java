/*
 * Checks the fuel subscription flow and InAppPurchaseUtil against the billing service's Stub,
 * whose owned items a test sets with setOwned and AppScreen clears. It covers the purchase prompt,
 * a purchase that cannot start, and cancelling. It also covers a purchase result marking the
 * subscription in the preferences, and how MainActivity reacts to each purchase report.
 */
package com.dorvorio.nauticalcalculator;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.android.vending.billing.IInAppBillingService;
import com.dorvorio.nauticalcalculator.constants.Purchase;
import com.dorvorio.nauticalcalculator.prefs.DistanceAppPrefs;
import com.dorvorio.nauticalcalculator.util.InAppPurchaseUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PurchaseTest extends AppScreen {

	/**
	 * Request code passed as the purchase result to onActivityResult and handleIntentResult.
	 */
	private static final int PURCHASE_REQUEST = 10001;

	@Test
	public void fuelSubscriptionIsAskedForAndAPurchaseResultUnlocksIt() throws Exception {
		DistanceAppPrefs prefs = DistanceAppPrefs.getInstance(RuntimeEnvironment.getApplication());
		launch();
		tap(R.id.tvForeCast);
		tap(R.id.tvFuel);
		assertTrue(shown(R.id.tvMapForecast));
		tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		// With nothing owned, the purchase cannot start and only a toast appears.
		assertEquals("Could not purchase the product at the moment.", ShadowToast.getTextOfLatestToast());

		tap(R.id.tvFuel);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(dialog.isShowing());
		assertFalse(prefs.isSubsPurchased());

		IInAppBillingService.Stub.setOwned("subs", "sku_fuel_subs");
		// The result's purchase data carries the sku as its token; the preference is set off the
		// main thread, hence waitFor.
		activity.onActivityResult(PURCHASE_REQUEST, Activity.RESULT_OK, purchase("sku_fuel_subs"));
		waitFor(prefs::isSubsPurchased);
		assertTrue(prefs.isSubsPurchased());
	}

	@Test
	public void inAppPurchaseUtilReportsOwnedNotOwnedAndCancelled() throws Exception {
		launch();
		List<String> reports = new ArrayList<String>();
		// The listener records each report as the sku and the consumable flag joined by a space.
		InAppPurchaseUtil util = new InAppPurchaseUtil(activity, (sku, consumable) -> reports.add(sku + " " + consumable));
		idle();
		assertFalse(util.isPurchased("sku_remove_ad", false, Purchase.IN_APP));
		util.makePurchase("sku_remove_ad", false, Purchase.IN_APP);
		assertEquals("Could not purchase the product at the moment.", ShadowToast.getTextOfLatestToast());
		assertTrue(reports.isEmpty());

		IInAppBillingService.Stub.setOwned("inapp", "sku_remove_ad");
		// Ownership is checked per item type, so a sku owned as in-app is not owned as a
		// subscription.
		assertTrue(util.isPurchased("sku_remove_ad", false, Purchase.IN_APP));
		assertFalse(util.isPurchased("sku_remove_ad", false, Purchase.SUBS));
		util.makePurchase("sku_remove_ad", false, Purchase.IN_APP);
		assertTrue(util.handleIntentResult(PURCHASE_REQUEST, Activity.RESULT_OK, new Intent()));
		assertFalse(util.handleIntentResult(PURCHASE_REQUEST, Activity.RESULT_CANCELED, null));
		// Three reports have arrived, and the last has a null sku.
		assertEquals(Arrays.asList("sku_remove_ad false", "sku_remove_ad false", "null false"), reports);

		util.makePurchase("sku_fuel_subs", true, Purchase.SUBS);
		// The subscription result reports on another thread, hence waitFor; its report has a null
		// sku and consumable true.
		util.handleIntentResult(PURCHASE_REQUEST, Activity.RESULT_OK, purchase("sku_fuel_subs"));
		waitFor(() -> reports.size() == 4);
		assertEquals("null true", reports.get(3));
	}

	@Test
	public void mainActivityActsOnEachPurchaseReport() throws Exception {
		DistanceAppPrefs prefs = DistanceAppPrefs.getInstance(RuntimeEnvironment.getApplication());
		IInAppBillingService.Stub.setOwned("subs", "sku_fuel_subs");
		launch();
		tap(R.id.tvForeCast);
		tap(R.id.tvFuel);
		// A report with a null sku rechecks ownership: when owned, it sets the preference and
		// opens the fuel screen; when not owned, it clears the preference and stays on forecast.
		activity.onPurchaseCompleted(null, true);
		idle();
		assertTrue(prefs.isSubsPurchased());
		assertTrue(shown(R.id.tvSearch));

		disownAll();
		activity.onPurchaseCompleted(null, true);
		idle();
		assertFalse(prefs.isSubsPurchased());
		assertTrue(shown(R.id.tvMapForecast));
		// Repeating the not-owned report keeps the forecast screen.
		activity.onPurchaseCompleted(null, true);
		idle();
		assertTrue(shown(R.id.tvMapForecast));

		// A report naming the subscription sku sets the preference at once.
		activity.onPurchaseCompleted("sku_fuel_subs", true);
		assertTrue(prefs.isSubsPurchased());

		tap(R.id.tvSettings);
		// An unknown sku leaves the remove-ads frame shown; the remove-ad sku hides it and records
		// the purchase.
		activity.onPurchaseCompleted("sku_other", false);
		assertTrue(shown(R.id.frmRemoveAds));
		activity.onPurchaseCompleted("sku_remove_ad", false);
		assertFalse(shown(R.id.frmRemoveAds));
		assertTrue(prefs.isPurchaseSuccess());
	}

	/**
	 * Builds purchase data as a JSON object holding only a purchaseToken.
	 */
	private static Intent purchase(String token) {
		return new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"purchaseToken\":\"" + token + "\"}");
	}
}
