/*
 * Lets the user pick the distance unit, speed unit, fuel type, cruise speed and search radius, and
 * buy ad removal. Each choice goes straight to DistanceAppPrefs when it is made: image taps store
 * a 0 or 1 code and swap the selected and unselected drawables, while both text fields share one
 * TextWatcher that saves speed and radius after any edit. setTabs restores the stored state when
 * the view is built. InAppPurchaseUtil reports purchases back through onPurchaseCompleted, which
 * hides the remove-ads frame.
 */
package com.dorvorio.nauticalcalculator;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvorio.nauticalcalculator.constants.Purchase;
import com.dorvorio.nauticalcalculator.listener.OnPurchaseCompletedListener;
import com.dorvorio.nauticalcalculator.prefs.DistanceAppPrefs;
import com.dorvorio.nauticalcalculator.util.InAppPurchaseUtil;

public class Settings extends Fragment implements TextWatcher,
		View.OnClickListener, OnPurchaseCompletedListener {

	private DistanceAppPrefs prefs;
	private EditText etSpeed;
	private FrameLayout frmRemoveAds;
	private InAppPurchaseUtil inAppUtil;
	private ImageView ivDiesel, ivGas, ivKnot, ivMPH, ivNautical, ivstatute;
	private TextView tvRemoveAds;
	TextView tvSpeedfuel;
	/**
	 * These are the only values the radius picker offers; each parses as a float when it is
	 * written back to the search radius.
	 */
	String[] radiusOptions = { "5.0", "10.0", "15.0", "20.0" };

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		final View view = inflater.inflate(
				com.dorvorio.nauticalcalculator.R.layout.fragment_settings,
				container, false);
		initialize(view);
		return view;

	}

	private void initialize(final View v) {
		inAppUtil = new InAppPurchaseUtil(getActivity(), this);

		ivstatute = (ImageView) v.findViewById(R.id.ivStatute);
		tvRemoveAds = (TextView) v.findViewById(R.id.tvRemoveAds);
		ivNautical = (ImageView) v.findViewById(R.id.ivNatical);
		ivKnot = (ImageView) v.findViewById(R.id.ivKnots);
		ivMPH = (ImageView) v.findViewById(R.id.ivMPH);

		ivGas = (ImageView) v.findViewById(R.id.ivGas);
		ivDiesel = (ImageView) v.findViewById(R.id.ivDiesel);

		etSpeed = (EditText) v.findViewById(R.id.etSpeed);
		tvSpeedfuel = (TextView) v.findViewById(R.id.tvSpeedfuel);

		frmRemoveAds = (FrameLayout) v.findViewById(R.id.frmRemoveAds);
		prefs = DistanceAppPrefs.getInstance(getActivity());
		// The listeners are attached before setTabs fills both fields, so that restore fires
		// afterTextChanged and writes the same stored values back.
		etSpeed.addTextChangedListener(this);
		tvSpeedfuel.addTextChangedListener(this);

		ivstatute.setOnClickListener(this);
		ivNautical.setOnClickListener(this);
		ivKnot.setOnClickListener(this);
		ivMPH.setOnClickListener(this);
		ivGas.setOnClickListener(this);
		ivDiesel.setOnClickListener(this);
		tvRemoveAds.setOnClickListener(this);

		// Hides the remove-ads frame at start when a purchase is already on record.
		checkUpgrade();
		setTabs();
		tvSpeedfuel.setOnClickListener(this);

	}

	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.ivStatute:
			ivstatute.setBackgroundResource(R.drawable.statute_selected);
			ivNautical.setBackgroundResource(R.drawable.nautical_unselected);
			// Code 0 means statute and 1 means nautical here; setTabs maps the same codes to the
			// same backgrounds.
			prefs.setUnitType(0);

			break;

		case R.id.ivNatical:
			ivstatute.setBackgroundResource(R.drawable.statute_unselected);
			ivNautical.setBackgroundResource(R.drawable.nautical_selected);
			prefs.setUnitType(1);

			break;

		case R.id.ivKnots:
			ivKnot.setImageResource(R.drawable.select);
			ivMPH.setImageResource(R.drawable.unselect);
			// Knots are stored as 1 and MPH as 0, the reverse of the order in which the pair
			// appears in the code.
			prefs.setSpeedunit(1);

			break;

		case R.id.ivMPH:
			ivKnot.setImageResource(R.drawable.unselect);
			ivMPH.setImageResource(R.drawable.select);
			prefs.setSpeedunit(0);

			break;
		case R.id.tvSpeedfuel:

			final AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setTitle("Option");

			builder.setItems(radiusOptions, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, final int item) {

					// Setting the text fires the shared TextWatcher, and that is what saves the
					// choice: item 2 shows 15.0 and stores a radius of 15.0.
					tvSpeedfuel.setText(radiusOptions[item]);

				}
			});
			final AlertDialog alert = builder.create();
			alert.show();
			break;

		case R.id.ivGas:
			ivGas.setImageResource(R.drawable.select);
			ivDiesel.setImageResource(R.drawable.unselect);
			prefs.setFuelType(0);

			break;

		case R.id.ivDiesel:
			ivGas.setImageResource(R.drawable.unselect);
			ivDiesel.setImageResource(R.drawable.select);
			prefs.setFuelType(1);

			break;
		case R.id.tvRemoveAds:
			// Starts a non-consumable purchase of the ad-removal item; the outcome arrives later
			// in onPurchaseCompleted.
			inAppUtil.makePurchase("sku_remove_ad", false, Purchase.IN_APP);
			break;

		default:
			break;
		}

	}

	/**
	 * A code other than 0 or 1 matches no case and leaves that pair of images as the layout set
	 * them.
	 */
	private void setTabs() {
		switch (prefs.getUnit()) {
		case 0:
			ivstatute.setBackgroundResource(R.drawable.statute_selected);
			ivNautical.setBackgroundResource(R.drawable.nautical_unselected);

			break;
		case 1:
			ivstatute.setBackgroundResource(R.drawable.statute_unselected);
			ivNautical.setBackgroundResource(R.drawable.nautical_selected);

			break;
		}

		switch (prefs.getSpeedUnit()) {
		case 0:
			ivKnot.setImageResource(R.drawable.unselect);
			ivMPH.setImageResource(R.drawable.select);

			break;
		case 1:
			ivKnot.setImageResource(R.drawable.select);
			ivMPH.setImageResource(R.drawable.unselect);

			break;

		}
		switch (prefs.getFuelType()) {
		case 0:
			ivGas.setImageResource(R.drawable.select);
			ivDiesel.setImageResource(R.drawable.unselect);

			break;
		case 1:
			ivGas.setImageResource(R.drawable.unselect);
			ivDiesel.setImageResource(R.drawable.select);

			break;
		}
		etSpeed.setText("" + prefs.getSpeed());
		tvSpeedfuel.setText("" + prefs.getSearchRadius());
	}

	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
	}

	/**
	 * Runs for edits in either field and saves both each time, so typing a speed also rewrites the
	 * radius from its current text. Blank text leaves the stored value unchanged. Entering 7.5
	 * saves a speed of 7.5, while a partial entry such as a lone minus sign fails to parse and is
	 * ignored.
	 */
	public void afterTextChanged(final Editable s) {
		if (etSpeed.getText().toString().trim().length() != 0) {
			try {
				prefs.setSpeed(Float.parseFloat(etSpeed.getText().toString()));
			} catch (NumberFormatException e) {
				// A lone "." is no number yet, so the kept speed stays until one is typed.
			}
		}
		if (tvSpeedfuel.getText().toString().trim().length() != 0) {
			// The radius text is only ever set from radiusOptions or from the stored radius, so it
			// is expected to parse here.
			prefs.setSearchRadius(Float.parseFloat(tvSpeedfuel.getText()
					.toString()));
		}
	}

	@Override
	public void onDetach() {
		// Releases the billing connection opened in initialize before the fragment loses its
		// activity.
		inAppUtil.stopBillingService();
		super.onDetach();
	}

	@Override
	public void onPurchaseCompleted(final String product_sku,
			final boolean consumble) {
		System.out.println("Setting Listener checkFinal: " + product_sku
				+ " Consumble: " + consumble);
		// Only non-consumable results are handled: a null SKU signals failure, and any other SKU
		// records ad removal as bought and hides its frame at once.
		if (!consumble) {
			if (product_sku == null) {
				Toast.makeText(getActivity(), "Purchase Failed",
						Toast.LENGTH_LONG).show();
			} else {
				prefs.SetPurchaseSuccess();
				frmRemoveAds.setVisibility(View.GONE);
			}
		}
	}

	private void checkUpgrade() {
		if (prefs.isPurchaseSuccess()) {
			frmRemoveAds.setVisibility(View.GONE);
		}
	}

}
