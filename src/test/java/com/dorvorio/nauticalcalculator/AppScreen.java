package com.dorvorio.nauticalcalculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.dorvorio.nauticalcalculator.controller.AppController;
import com.dorvorio.nauticalcalculator.database.AssetDatabaseHelper;
import com.dorvorio.nauticalcalculator.prefs.DistanceAppPrefs;

import fuelserver.FuelPriceServer;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as a person would: starts MainActivity, taps views and picks in dialogs. The
 * app's singletons outlive a test in Robolectric, so each test starts them afresh; every request
 * of the app goes through the JVM's proxy to the fuel-price stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppScreen {

	static int serverPort;
	ActivityController<MainActivity> controller;
	MainActivity activity;

	@BeforeClass
	public static void startFuelServer() throws Exception {
		if (serverPort == 0) {
			serverPort = new FuelPriceServer(Paths.get("stubs/fuelserver/marinas.csv")).start(0).getAddress().getPort();
		}
		useProxyPort(serverPort);
	}

	static void useProxyPort(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	@Before
	public void startAfresh() throws Exception {
		staticField(DistanceAppPrefs.class, "instance").set(null, null);
		staticField(AssetDatabaseHelper.class, "instance").set(null, null);
		disownAll();
		useProxyPort(serverPort);
	}

	static void disownAll() throws Exception {
		((Map<?, ?>) staticField(IInAppBillingService.Stub.class, "owned").get(null)).clear();
	}

	private static Field staticField(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	MainActivity launch() {
		return launch(new Intent());
	}

	MainActivity launch(Intent intent) {
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void tap(int id) {
		tap(activity.findViewById(id));
	}

	static void tap(View view) {
		view.performClick();
		idle();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	boolean shown(int id) {
		View view = activity.findViewById(id);
		return view != null && view.isShown();
	}

	/** Taps row "position" of the list in the dialog on top, then its OK button if it is still open. */
	static void pick(int position) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = list(dialog);
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		if (dialog.isShowing()) {
			((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		idle();
	}

	/** The rows of the list in the dialog on top. */
	static String[] rows() {
		ListView list = list(ShadowDialog.getLatestDialog());
		String[] rows = new String[list.getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
		}
		return rows;
	}

	/** A choice dialog's own list, or the list view of DialogClass1's dialogs. */
	private static ListView list(Dialog dialog) {
		ListView list = ((AlertDialog) dialog).getListView();
		return list != null ? list : (ListView) dialog.findViewById(R.id.list);
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
	}

	/** Waits until the app's server requests have been answered and their replies handled. */
	static void awaitReplies() throws Exception {
		Field queueField = AppController.class.getDeclaredField("requestQueue");
		queueField.setAccessible(true);
		Object queue = queueField.get(AppController.getInstance());
		Field current = queue.getClass().getDeclaredField("mCurrentRequests");
		current.setAccessible(true);
		Collection<?> requests = (Collection<?>) current.get(queue);
		waitFor(() -> {
			synchronized (requests) {
				return requests.isEmpty();
			}
		});
	}
}
