/*
 * Hosts the calculator, settings, forecast and fuel screens in one container, underlining the
 * label of the open one and tracking it with flags. The launch intent picks forecast when its
 * "option" extra is "forecast", and calculator otherwise. The fuel screen opens only when
 * InAppPurchaseUtil reports the fuel subscription. Purchase flows return through onActivityResult
 * and onPurchaseCompleted, which update the subscription flag in prefs or pass ad-removal results
 * to Settings. Back uses the flags to return to the screen shown before fuel, to go to the
 * calculator, or to finish.
 */
package com.dorvorio.nauticalcalculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvorio.nauticalcalculator.constants.Purchase;
import com.dorvorio.nauticalcalculator.listener.OnPurchaseCompletedListener;
import com.dorvorio.nauticalcalculator.prefs.DistanceAppPrefs;
import com.dorvorio.nauticalcalculator.util.InAppPurchaseUtil;

/**
 * 
 * Main Activity
 * 
 */

public class MainActivity extends Activity implements View.OnClickListener,
		OnPurchaseCompletedListener {

	private FragmentManager fragmentManager;

	private TextView tvCalculator, tvSettings;

	/**
	 * The open-fragment methods clear every flag except openFuelFragment, which only sets
	 * isFuelSelected. After calculator then fuel, both isCalculatorSelected and isFuelSelected are
	 * true, and onBackPressed uses that pair to return to the calculator.
	 */
	private boolean isSettingSelected;

	private DistanceAppPrefs prefs;
	/**
	 * Latest Settings instance, kept so that ad-removal purchase results can be passed to it.
	 */
	private Settings settings;

	private InAppPurchaseUtil inAppUtil;
	private TextView tvForecast, tvFuel;
	private boolean isForecastSelected;
	private boolean isCalculatorSelected;
	private boolean isFuelSelected;

	/**
	 * On create override Method
	 * 
	 * @param savedInstanceState
	 *            : Bundle
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initialize();
	}

	/**
	 * Method to bind all views
	 */

	private void initialize() {
		// Created before any screen opens, since openFuelFragment and onActivityResult use it.
		inAppUtil = new InAppPurchaseUtil(MainActivity.this, this);

		fragmentManager = getFragmentManager();

		prefs = DistanceAppPrefs.getInstance(MainActivity.this);

		tvCalculator = (TextView) findViewById(R.id.tvCalculator);
		tvSettings = (TextView) findViewById(R.id.tvSettings);

		tvForecast = (TextView) findViewById(R.id.tvForeCast);
		tvFuel = (TextView) findViewById(R.id.tvFuel);

		tvCalculator.setOnClickListener(this);
		tvSettings.setOnClickListener(this);
		tvForecast.setOnClickListener(this);
		tvFuel.setOnClickListener(this);
		// The extra is checked for null first, so a launch without "option" opens the calculator.
		if (getIntent().getStringExtra("option") != null
				&& getIntent().getStringExtra("option").equals("forecast")) {
			openForecastFragment();
		} else {
			openCalculatorFragment();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("In Activity Result");
		// The purchase helper handles its own request codes and returns true; any other result
		// goes to the default handling.
		if (inAppUtil.handleIntentResult(requestCode, resultCode, data))
			return;
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onPurchaseCompleted(String product_sku, boolean consumble) {

		System.out.println("checkFinal: " + product_sku + " Consumble: "
				+ consumble);

		if (consumble) {
			if (product_sku == null) {
				prefs.setSubsPurchase(false);

				if (inAppUtil != null
						&& inAppUtil
								.isPurchased("sku_fuel_subs",
										true, Purchase.SUBS)) {
					prefs.setSubsPurchase(true);
				} else if (isFuelSelected) {
					// Unsubscribed while on the fuel screen, so Back returns to the screen that
					// was open before fuel.
					onBackPressed();
				}
			} else {
				System.out.println("Purchase Done");

				prefs.setSubsPurchase(true);
			}
		} else if (product_sku != null) {
			if (product_sku.equals("sku_remove_ad")) {
				if (settings != null) {
					settings.onPurchaseCompleted(product_sku, consumble);
				}
			}
		}
	}

	/**
	 * Method to handle click events
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tvCalculator:
			openCalculatorFragment();
			break;
		case R.id.tvSettings:
			openSettingFragment();
			break;
		case R.id.tvForeCast:
			openForecastFragment();
			break;
		case R.id.tvFuel:
			openFuelFragment();
			break;
		}
	}

	private void openCalculatorFragment() {

		// Replaces the container without the back stack, so Back is handled by onBackPressed
		// rather than by fragment pops.
		CalculatorFragment calculatorFragment = new CalculatorFragment();

		fragmentManager
				.beginTransaction()
				.replace(
						R.id.container, calculatorFragment).commit();

		tvCalculator
				.setText(Html.fromHtml("<u>Calculator<u>"));

		tvSettings.setText(Html.fromHtml("Settings"));
		tvForecast.setText("Forecast");
		tvFuel.setText("Fuel");

		// Clears the fuel flag too, so a later Back from here finishes the activity.
		isCalculatorSelected = true;
		isFuelSelected = false;
		isSettingSelected = false;
		isForecastSelected = false;
	}

	private void openFuelFragment() {

		// ask for the subscription when it is not purchased yet
		if (inAppUtil == null
				|| !inAppUtil.isPurchased(
						"sku_fuel_subs", true, Purchase.SUBS)) {
			subscriptionDialog();
			return;
		}

		FuelFragment fuelFragment = new FuelFragment();
		fragmentManager.beginTransaction()
				.replace(R.id.container, fuelFragment)
				.commit();

		tvSettings.setText(Html.fromHtml("Settings"));
		tvCalculator
				.setText(Html.fromHtml("Calculator"));
		tvForecast.setText(Html.fromHtml("Forecast"));
		tvFuel.setText(Html.fromHtml("<u>Fuel</u>"));

		// The previous screen's flag is kept on purpose, so onBackPressed knows where to go back
		// to.
		isFuelSelected = true;
	}

	private void openSettingFragment() {
		// Each visit creates a new Settings, and the field is updated so purchase results reach
		// the one that is shown.
		settings = new Settings();

		fragmentManager.beginTransaction()
				.replace(R.id.container, settings)
				.commit();

		tvSettings.setText(Html.fromHtml("<u>Settings</u>"));
		tvCalculator
				.setText(Html.fromHtml("Calculator"));
		tvForecast.setText(Html.fromHtml("Forecast"));
		tvFuel.setText(Html.fromHtml("Fuel"));

		isCalculatorSelected = false;
		isFuelSelected = false;
		isSettingSelected = true;
		isForecastSelected = false;
	}

	private void openForecastFragment() {
		ForecastFragment forecastFragment = new ForecastFragment();

		fragmentManager.beginTransaction()
				.replace(R.id.container, forecastFragment)
				.commit();

		tvSettings.setText(Html.fromHtml("Settings"));
		tvCalculator
				.setText(Html.fromHtml("Calculator"));
		tvForecast.setText(Html.fromHtml("<u>Forecast</u>"));
		tvFuel.setText("Fuel");

		isCalculatorSelected = false;
		isFuelSelected = false;
		isSettingSelected = false;
		isForecastSelected = true;
	}

	/**
	 * Override backpress
	 */

	@Override
	public void onBackPressed() {

		//show current fragment
		if (isFuelSelected && isCalculatorSelected) {
			openCalculatorFragment();
		} else if (isFuelSelected && isSettingSelected) {
			openSettingFragment();
		} else if (isFuelSelected && isForecastSelected) {
			openForecastFragment();
		} else 
		//finish app for once
		if (isCalculatorSelected) {
			finish();
		} else if (isSettingSelected) {
			openCalculatorFragment();
		} else if (isForecastSelected) {
			openCalculatorFragment();
		} 

	}

	/*
	 * Method to show Fuel subscription dialog
	 */

	private void subscriptionDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

		builder.setTitle("Fuel Prices is an in-app purchase");

		builder.setMessage("Subscribe to access fuel prices for over 700 marinas across the East Coast, Gulf and Great Lakes.  Prices are updated regularly.  Subscribe and save!");

		builder.setCancelable(false);

		builder.setPositiveButton("Buy", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {

				if (!prefs.isSubsPurchased()) {
					inAppUtil.makePurchase("sku_fuel_subs",
							true, Purchase.SUBS);
				} else {
					Toast.makeText(MainActivity.this,
							"Product is already subscribed.",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

}
