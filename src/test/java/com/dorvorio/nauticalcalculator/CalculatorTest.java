/*
 * Drives the calculator screen end to end. It picks a lake and two ports, checks the distance and
 * travel time shown, and checks that the choice survives a new launch. It also checks that
 * changing the lake clears the ports, and that the database lookup gives one port pair the same
 * distance in either order.
 */
package com.dorvorio.nauticalcalculator;

import static org.junit.Assert.*;

import org.robolectric.RuntimeEnvironment;

import com.dorvorio.nauticalcalculator.database.AssetDatabaseHelper;
import com.dorvorio.nauticalcalculator.prefs.DistanceAppPrefs;

import org.junit.Test;

public class CalculatorTest extends AppScreen {

	@Test
	public void showsDistanceAndTimeBetweenPickedPortsAndKeepsTheChoice() {
		launch();
		tap(R.id.tvLake);
		assertArrayEquals(new String[] { "All", "Erie", "Huron", "Michigan", "Ontario", "Superior" }, rows());
		// Row 1 of the lake list is Erie, since "All" sits at row 0.
		pick(1);
		tap(R.id.tvStartPoint);
		assertArrayEquals(new String[] { "Buffalo", "Cleveland", "Erie", "Sandusky", "Toledo" }, rows());
		// Start port row 1 is Cleveland; the end pick below, row 2, is Erie in the same
		// alphabetical list.
		pick(1);
		tap(R.id.tvEndPoint);
		pick(2);
		assertResults("Erie", "Cleveland", "Erie", "93.60", "18", "43");

		// A second launch creates a new MainActivity without resetting the preferences, so the
		// same results must come from the stored choice.
		launch();
		assertResults("Erie", "Cleveland", "Erie", "93.60", "18", "43");

		tap(R.id.tvLake);
		// Picking Huron empties both ports, and with no ports the distance and time read zero.
		pick(2);
		assertResults("Huron", "", "", "0.00", "0", "0");
	}

	/** Nautical miles from the statute distance; time from the statute distance at knots turned into MPH; minutes cut off. */
	@Test
	public void convertsUnitsAndSpeedAndTruncatesMinutes() {
		DistanceAppPrefs prefs = DistanceAppPrefs.getInstance(RuntimeEnvironment.getApplication());
		prefs.setLake("Erie");
		prefs.setStartPoint("Buffalo");
		prefs.setEndPoint("Sandusky");
		prefs.setUnitType(1);
		prefs.setSpeedunit(1);
		prefs.setSpeed(10);
		// With the whole choice already stored, launch alone shows the result, with no taps
		// needed.
		launch();
		assertResults("Erie", "Buffalo", "Sandusky", "191.23", "19", "6");
	}

	/** The row is the start port, the column the end port, in the table's own row order. */
	@Test
	public void looksUpTheDistanceByRowAndColumn() {
		AssetDatabaseHelper db = AssetDatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(93.6, db.getDistance("erie_lake", "Cleveland", "Erie"), 0);
		assertEquals(93.6, db.getDistance("erie_lake", "Erie", "Cleveland"), 0);
		assertEquals(93.6, db.getDistance("master_lake", "Cleveland", "Erie"), 0);
		assertEquals(673.3, db.getDistance("master_lake", "Duluth", "Erie"), 0);
		// The same port at both ends gives a distance of 0.
		assertEquals(0, db.getDistance("erie_lake", "Toledo", "Toledo"), 0);
	}

	/**
	 * Reads the six fields as displayed text, so the expected values carry the screen's
	 * formatting, such as two decimals for the distance.
	 */
	private void assertResults(String lake, String start, String end, String distance, String hours, String minutes) {
		assertEquals(lake, text(R.id.tvLake));
		assertEquals(start, text(R.id.tvStartPoint));
		assertEquals(end, text(R.id.tvEndPoint));
		assertEquals(distance, text(R.id.tvNumberSpeed));
		assertEquals(hours, text(R.id.tvNumberhour));
		assertEquals(minutes, text(R.id.tvNumberMinute));
	}
}
