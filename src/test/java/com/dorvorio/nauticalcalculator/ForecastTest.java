/*
 * Walks the forecast screen. The map forecast and nearshore pickers each open a ForecastWebActvity
 * whose WebView loads a page address built from the choice. Back from that page starts
 * MainActivity again on the forecast screen with the choice kept. Each lake and map-forecast row,
 * once picked, must show its own name in the field.
 */
package com.dorvorio.nauticalcalculator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForecastTest extends AppScreen {

	@Test
	public void mapForecastOpensItsPageAndBackReturnsToForecast() {
		launch();
		tap(R.id.tvForeCast);
		// Go with nothing picked only shows a toast and stays on this screen.
		tap(R.id.btnGo);
		assertEquals("Please select a option.", ShadowToast.getTextOfLatestToast());

		tap(R.id.tvMapForecast);
		// Row 3 of the map forecast list is Huron Wind.
		pick(3);
		assertEquals("Huron Wind", text(R.id.tvMapForecast));
		tap(R.id.btnGo);
		// Go finishes MainActivity; the web page is the next activity it started.
		assertTrue(activity.isFinishing());

		ForecastWebActvity web = openWebPage(shadowOf(activity).getNextStartedActivity(),
				"https://www.glerl.noaa.gov/res/glcfs/glcfs.php?lake=h&type=F&var=wind");
		tap(web.findViewById(R.id.ivBack));
		assertTrue(web.isFinishing());
		// The intent Back started brings MainActivity up on the forecast screen with the earlier
		// pick still shown.
		launch(shadowOf(web).getNextStartedActivity());
		assertTrue(shown(R.id.tvMapForecast));
		assertEquals("Huron Wind", text(R.id.tvMapForecast));
	}

	@Test
	public void nearshoreForecastListsTheZonesOfThePickedLake() {
		// The "option" extra opens MainActivity straight on the forecast screen.
		launch(new Intent().putExtra("option", "forecast"));
		tap(R.id.tvNearShores);
		assertEquals("Please select Lake.", ShadowToast.getTextOfLatestToast());

		tap(R.id.tvLake);
		// The forecast lake list has no "All" row, so row 2 here is Michigan.
		assertArrayEquals(new String[] { "Erie", "Huron", "Michigan", "Ontario", "Superior" }, rows());
		pick(2);
		tap(R.id.tvNearShores);
		assertArrayEquals(new String[] { "Port Washington to North Point Light WI",
				"Wilmette Harbor to Northerly Island IL", "Winthrop Harbor to Wilmette Harbor IL" }, rows());
		pick(1);
		assertEquals("Wilmette Harbor to Northerly Island IL", text(R.id.tvNearShores));
		tap(R.id.btnGo1);
		openWebPage(shadowOf(activity).getNextStartedActivity(),
				"https://tgftp.nws.noaa.gov/data/forecasts/marine/near_shore/lm/lmz741.txt");
	}

	/** The dialogs report a position only, so each caller's array must follow the dialog's order. */
	@Test
	public void lakeAndForecastDialogsMatchTheCallersArrays() {
		launch();
		// The calculator lake list has six rows and the forecast one five, one fewer.
		assertEachPickShows(R.id.tvLake, 6);
		tap(R.id.tvForeCast);
		assertEachPickShows(R.id.tvLake, 5);
		assertEachPickShows(R.id.tvMapForecast, 10);
	}

	/**
	 * Opens the dialog once per row, so each pick is checked against the row text shown at that
	 * moment.
	 */
	private void assertEachPickShows(int field, int count) {
		for (int position = 0; position < count; position++) {
			tap(field);
			String[] rows = rows();
			assertEquals(count, rows.length);
			pick(position);
			assertEquals(rows[position], text(field));
		}
	}

	/**
	 * Checks that the intent targets the web activity, starts it, and returns it after checking
	 * the URL its WebView loaded.
	 */
	private static ForecastWebActvity openWebPage(Intent intent, String link) {
		assertEquals(ForecastWebActvity.class.getName(), intent.getComponent().getClassName());
		ForecastWebActvity web = Robolectric.buildActivity(ForecastWebActvity.class, intent).setup().get();
		assertEquals(link, shadowOf((WebView) web.findViewById(R.id.wvForecast)).getLastLoadedUrl());
		return web;
	}
}
