/*
 * Exercises the fuel screen against the fuel server that AppScreen starts. It covers the region
 * and marina lists, the chosen marina's details and call intent, and the GPS nearby search. It
 * also covers the error shown when no server answers, and that the app stays up when a request
 * fails after the user has left. Each test owns the fuel subscription first, since without it the
 * Fuel tab only shows the purchase prompt.
 */
package com.dorvorio.nauticalcalculator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FuelTest extends AppScreen {

	@Before
	public void subscribe() {
		// Without an owned subscription, the Fuel tab opens the purchase dialog instead of the
		// fuel screen.
		IInAppBillingService.Stub.setOwned("subs", "sku_fuel_subs");
	}

	@Test
	public void showsThePricesAndNumberOfThePickedMarina() throws Exception {
		launch();
		tap(R.id.tvFuel);
		// awaitReplies lets the request sent on opening Fuel finish before the lists are used.
		awaitReplies();
		tap(R.id.tvNearShores);
		assertEquals("Please select Lake.", ShadowToast.getTextOfLatestToast());

		tap(R.id.tvLake);
		assertArrayEquals(new String[] { "Lake Erie", "Lake Michigan", "Lake Huron" }, rows());
		// Picking Lake Michigan fetches its marinas; once that reply is handled, the lake dialog
		// is no longer showing.
		pick(1);
		awaitReplies();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		tap(R.id.tvNearShores);
		assertArrayEquals(new String[] { "Milwaukee Lakefront Marina", "Monroe Harbor Fuel Dock",
				"Grand Traverse Bay Marina", "Sturgeon Bay Fuel" }, rows());
		pick(2);
		tap(R.id.btnGo1);
		assertEquals("Grand Traverse Bay Marina", text(R.id.txtmarinaname));
		assertEquals("Gas Price: 4.55", text(R.id.txtGasprice));
		// Only the gas price shows for this marina; its diesel line is hidden.
		assertFalse(shown(R.id.txtDieselprice));
		assertEquals("Dock #: (231) 555-0203", text(R.id.txtphone));
		assertEquals("Website: http://www.example.com/grand-traverse-bay", text(R.id.txtwebsite));

		tap(R.id.phone);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:(231) 555-0203", call.getData().toString());
	}

	@Test
	public void saysSoWhenTheServerCannotBeReached() throws Exception {
		// Binding port 0 gets a free port, and closing it at once leaves the proxy pointing at a
		// port with no listener, so the request fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			useProxyPort(closed.getLocalPort());
		}
		launch();
		tap(R.id.tvFuel);
		awaitReplies();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The error uses the support library's AlertDialog, not the platform one the list dialogs
		// use.
		assertTrue(dialog instanceof android.support.v7.app.AlertDialog);
		assertEquals("We're unable to get the response from server.",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void listsTheMarinasWithinTheRadiusOfTheGpsPosition() throws Exception {
		// At this position, one marina of the server data falls within the search radius.
		LocationManager locationManager = setPosition(41.4830, -82.6840);
		launch();
		tap(R.id.tvFuel);
		awaitReplies();
		tap(R.id.tvSearch);
		awaitReplies();
		ListView feed = (ListView) activity.findViewById(R.id.lvFeed);
		assertEquals(1, feed.getCount());
		ViewGroup row = (ViewGroup) feed.getChildAt(0);
		assertEquals("Cedar Point Fuel Dock", ((TextView) row.findViewById(R.id.txttitle)).getText().toString());
		assertEquals("Gas: 4.69", ((TextView) row.findViewById(R.id.txtGas)).getText().toString());
		assertEquals("Dock#: (419) 555-0101", ((TextView) row.findViewById(R.id.txtMobile)).getText().toString());
		assertEquals("Website: http://www.example.com/cedar-point-fuel",
				((TextView) row.findViewById(R.id.txtwebsite)).getText().toString());

		// The search button closes the result list and brings back the search entry.
		tap(R.id.tvSearchbutton);
		assertFalse(shown(R.id.lvFeed));
		assertTrue(shown(R.id.tvSearch));

		// With only the network provider enabled, the search still asks to turn on GPS.
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		tap(R.id.tvSearch);
		assertEquals("Your GPS seems to be disabled, do you want to enable it?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		tap(R.id.tvSearchbutton);
		// With both providers off, tapping search leaves no dialog showing.
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		tap(R.id.tvSearch);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void staysUpWhenTheUserLeavesBeforeARequestFails() throws Exception {
		// The nearby step below needs a position to send its request.
		setPosition(41.4830, -82.6840);
		// The user goes to Calculator before the regions fail; then closes the app during the marina and nearby requests.
		try (ServerSocket server = new ServerSocket(0)) {
			// This server accepts connections but never answers, so a request hangs until
			// dropRequest closes it.
			useProxyPort(server.getLocalPort());
			launch();
			tap(R.id.tvFuel);
			tap(R.id.tvCalculator);
			dropRequest(server);
		}

		// Picking a lake sends the marina request.
		closeWhileFuelWaits(() -> {
			tap(R.id.tvLake);
			pick(1);
		});
		// The nearby search sends its own request.
		closeWhileFuelWaits(() -> tap(R.id.tvSearch));
	}

	/** Opens Fuel, sends the request that "step" starts to a server that drops it, and closes the app first. */
	private void closeWhileFuelWaits(Runnable step) throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			// Fuel opens through the working server so its region list arrives; only the step's
			// request goes to the silent server.
			useProxyPort(serverPort);
			launch();
			tap(R.id.tvFuel);
			awaitReplies();
			useProxyPort(server.getLocalPort());
			step.run();
			// The activity is destroyed before the request fails, so the failure arrives after the
			// screen is gone, and the test only passes if that does not crash.
			controller.pause().stop().destroy();
			dropRequest(server);
		}
	}

	/** Takes the request waiting on "server" and drops it unanswered, which the app sees as a failure. */
	private static void dropRequest(ServerSocket server) throws Exception {
		// The timeout makes a request that never comes fail the test after ten seconds instead of
		// hanging it.
		server.setSoTimeout(10000);
		Socket request = server.accept();
		// Closing both sockets without a reply fails the request; awaitReplies then waits for the
		// app to handle that failure.
		server.close();
		request.close();
		awaitReplies();
	}

	/**
	 * Grants fine location, enables both providers and gives each the same fix, so a last known
	 * position exists whichever provider is read.
	 */
	static LocationManager setPosition(double latitude, double longitude) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf(locationManager).simulateLocation(location);
		// A copy renamed to the network provider, so that provider holds the same fix.
		Location network = new Location(location);
		network.setProvider(LocationManager.NETWORK_PROVIDER);
		shadowOf(locationManager).simulateLocation(network);
		return locationManager;
	}
}
