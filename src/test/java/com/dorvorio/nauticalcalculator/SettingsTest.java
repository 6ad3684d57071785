/*
 * Drives the settings screen through the app's own views and checks two things. First, the chosen
 * units, speed unit, fuel type and speeds survive a relaunch and are then used by the calculator,
 * fuel-price and nearby-search screens. Second, Remove Ads cannot be bought while the billing stub
 * reports nothing owned, and once the test marks that product owned, the offer and the banners go
 * away.
 */
package com.dorvorio.nauticalcalculator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.dorvorio.nauticalcalculator.prefs.DistanceAppPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppScreen {

	@Test
	public void keptSettingsAreWhatCalculatorFuelAndNearbySearchUse() throws Exception {
		// Marks the subscription sku owned in the billing stub before launch, so the purchase list
		// the app reads already holds it.
		IInAppBillingService.Stub.setOwned("subs", "sku_fuel_subs");
		FuelTest.setPosition(41.4830, -82.6840);
		DistanceAppPrefs prefs = DistanceAppPrefs.getInstance(RuntimeEnvironment.getApplication());
		prefs.setLake("Erie");
		prefs.setStartPoint("Cleveland");
		prefs.setEndPoint("Erie");
		launch();
		tap(R.id.tvSettings);
		tap(R.id.ivNatical);
		tap(R.id.ivKnots);
		tap(R.id.ivDiesel);
		// The lone "." and the empty text must not replace the speed of 10; after relaunch the
		// field still shows 10.0.
		EditText speed = (EditText) activity.findViewById(R.id.etSpeed);
		speed.setText("10");
		speed.setText(".");
		speed.setText("");
		tap(R.id.tvSpeedfuel);
		// The third entry of the fuel-speed list; after relaunch it reads 15.0.
		pick(2);

		launch();
		tap(R.id.tvSettings);
		assertEquals(R.drawable.statute_unselected, shadowOf(activity.findViewById(R.id.ivStatute).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.nautical_selected, shadowOf(activity.findViewById(R.id.ivNatical).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.select, image(R.id.ivKnots));
		assertEquals(R.drawable.unselect, image(R.id.ivMPH));
		assertEquals(R.drawable.unselect, image(R.id.ivGas));
		assertEquals(R.drawable.select, image(R.id.ivDiesel));
		assertEquals("10.0", text(R.id.etSpeed));
		assertEquals("15.0", text(R.id.tvSpeedfuel));

		tap(R.id.tvCalculator);
		// Example: 81.43 nautical miles at 10 knots takes 8.143 hours, shown as 8 h and 8 min
		// (0.143 × 60 = 8.58, cut to 8).
		assertEquals("81.43", text(R.id.tvNumberSpeed));
		assertEquals("8", text(R.id.tvNumberhour));
		assertEquals("8", text(R.id.tvNumberMinute));

		tap(R.id.tvFuel);
		awaitReplies();
		tap(R.id.tvLake);
		pick(0);
		awaitReplies();
		tap(R.id.tvNearShores);
		pick(0);
		tap(R.id.btnGo1);
		// Diesel was chosen in settings, so only the diesel price shows and the gas line stays
		// hidden.
		assertEquals("Diesel Price: 4.99", text(R.id.txtDieselprice));
		assertFalse(shown(R.id.txtGasprice));

		tap(R.id.tvSearch);
		awaitReplies();
		ListView feed = (ListView) activity.findViewById(R.id.lvFeed);
		assertEquals(2, feed.getCount());
		assertEquals("Diesel: 5.19", ((TextView) feed.getChildAt(1).findViewById(R.id.txtDiesel)).getText().toString());
		assertFalse(feed.getChildAt(1).findViewById(R.id.txtGas).isShown());
	}

	@Test
	public void removeAdsSellsNothingUnpaidAndHidesTheBannersOnceOwned() {
		launch();
		assertTrue(shown(R.id.adView));
		tap(R.id.tvSettings);
		tap(R.id.tvRemoveAds);
		// The stub's getBuyIntent answers BILLING_UNAVAILABLE, so no sale starts and the offer
		// stays on screen.
		assertEquals("Could not purchase the product at the moment.", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(R.id.frmRemoveAds));

		IInAppBillingService.Stub.setOwned("inapp", "sku_remove_ad");
		tap(R.id.tvRemoveAds);
		assertFalse(shown(R.id.frmRemoveAds));
		tap(R.id.tvCalculator);
		assertFalse(shown(R.id.adView));
		tap(R.id.tvForeCast);
		assertFalse(shown(R.id.adView));
	}

	/**
	 * Speed and fuel choices set their image, while the distance unit choices set their
	 * background, so each kind is read from a different drawable.
	 */
	private int image(int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
