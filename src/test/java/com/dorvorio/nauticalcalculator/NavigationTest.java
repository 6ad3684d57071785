/*
 * Checks moving between tabs. Each tab shows its screen, and Fuel without the subscription only
 * prompts for the purchase. The selected tab's name is underlined. Back from Fuel returns to the
 * tab before it, while Back from another tab goes to Calculator and from Calculator finishes.
 * Turning the screen closes any open list dialog and returns to Calculator.
 */
package com.dorvorio.nauticalcalculator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class NavigationTest extends AppScreen {

	@Test
	public void everyTabOpensAndFuelAsksForTheSubscription() {
		launch();
		assertTrue(shown(R.id.tvStartPoint));
		tap(R.id.tvSettings);
		assertTrue(shown(R.id.etSpeed));
		tap(R.id.tvForeCast);
		assertTrue(shown(R.id.tvMapForecast));

		tap(R.id.tvFuel);
		assertEquals("Fuel Prices is an in-app purchase",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The purchase prompt leaves the forecast screen in place behind it.
		assertTrue(shown(R.id.tvMapForecast));
	}

	@Test
	public void tabsUnderlineTheirNameAndBackFollowsTheTabs() {
		IInAppBillingService.Stub.setOwned("subs", "sku_fuel_subs");
		launch(new Intent().putExtra("option", "forecast"));
		assertTrue(shown(R.id.tvMapForecast));
		assertUnderlinedTab(R.id.tvForeCast);

		tap(R.id.tvFuel);
		assertTrue(shown(R.id.tvSearch));
		assertUnderlinedTab(R.id.tvFuel);
		// Back from Fuel returns to the tab opened just before it.
		activity.onBackPressed();
		idle();
		assertTrue(shown(R.id.tvMapForecast));
		assertUnderlinedTab(R.id.tvForeCast);

		tap(R.id.tvSettings);
		assertUnderlinedTab(R.id.tvSettings);
		tap(R.id.tvFuel);
		activity.onBackPressed();
		idle();
		assertTrue(shown(R.id.etSpeed));
		// Back from Settings lands on Calculator, not on the forecast tab visited earlier.
		activity.onBackPressed();
		idle();
		assertTrue(shown(R.id.tvStartPoint));
		assertUnderlinedTab(R.id.tvCalculator);

		tap(R.id.tvForeCast);
		activity.onBackPressed();
		idle();
		assertTrue(shown(R.id.tvStartPoint));
		// Back on Calculator finishes the activity, and only then does it finish.
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aListDialogOpenWhenTheScreenTurnsClosesAndTheAppGoesOn() {
		launch();
		tap(R.id.tvLake);
		// The lake dialog is still open as the screen turns.
		turnScreen();
		tap(R.id.tvStartPoint);
		turnScreen();
		tap(R.id.tvForeCast);
		tap(R.id.tvMapForecast);
		turnScreen();
		tap(R.id.tvForeCast);
		tap(R.id.tvLake);
		pick(0);
		tap(R.id.tvNearShores);
		turnScreen();
	}

	/**
	 * Recreates the activity as a configuration change would; the open dialog must be closed and
	 * the app back on Calculator.
	 */
	private void turnScreen() {
		activity = controller.recreate().get();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(shown(R.id.tvStartPoint));
	}

	/**
	 * A tab counts as underlined when its text is a Spanned with at least one UnderlineSpan, and
	 * exactly the selected tab must be.
	 */
	private void assertUnderlinedTab(int selected) {
		for (int tab : new int[] { R.id.tvCalculator, R.id.tvForeCast, R.id.tvFuel, R.id.tvSettings }) {
			CharSequence name = ((TextView) activity.findViewById(tab)).getText();
			boolean underlined = name instanceof Spanned
					&& ((Spanned) name).getSpans(0, name.length(), UnderlineSpan.class).length > 0;
			assertEquals(name.toString(), tab == selected, underlined);
		}
	}
}
