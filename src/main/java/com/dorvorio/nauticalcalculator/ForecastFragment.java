/*
 * Lets the user choose a lake, an open-lake map forecast and a nearshore forecast, then opens the
 * chosen page in ForecastWebActvity. Each choice is made in a radio dialog that returns a
 * position. The matching callback maps that position to a name through an array kept in the
 * dialog's list order, or, for nearshores, through the database list for the saved forecast lake.
 * Choices are saved in DistanceAppPrefs and restored when the view is built. The two go buttons
 * launch the web screen with the picked name and a flag that tells it which link table to use,
 * then finish this activity.
 */
package com.dorvorio.nauticalcalculator;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvorio.nauticalcalculator.database.AssetDatabaseHelper;
import com.dorvorio.nauticalcalculator.prefs.DistanceAppPrefs;

public class ForecastFragment extends Fragment implements
		AlertDialogRadioLakes.AlertLakesListener, View.OnClickListener,
		AlertDialogRadioMapForecasts.AlertForecastsListener,
		AlertDialogRadioNearshores.AlertNearshoresListener {

	private TextView tvLake, tvMapForcast, tvNearShores, btnGO,btnGo1;
	/**
	 * Same order as AlertDialogRadioLakes with flag 1, which has no All entry, so dialog positions
	 * index this array directly.
	 */
	private String[] lakes = { "Erie", "Huron", "Michigan", "Ontario",
			"Superior" };
	/**
	 * Must stay in the order of the list built in AlertDialogRadioMapForecasts, because
	 * onForecastsClick indexes this array with that dialog's position.
	 */
	private String[] mapForecasts = { "Erie Wave", "Erie Wind", "Huron Wave",
			"Huron Wind", "Michigan Wave", "Michigan Wind", "Ontario Wave",
			"Ontario Wind", "Superior Wave", "Superior Wind" };
	private DistanceAppPrefs prefs;
	private AssetDatabaseHelper dbHelpers;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_forecast, container,
				false);
		intialize(view);
		return view;
	}

	private void intialize(View v) {
		AdView adView =(AdView)v.findViewById(R.id.adView);
		prefs=DistanceAppPrefs.getInstance(getActivity());
		if(prefs.isPurchaseSuccess()) 
		{
			adView.setVisibility(View.GONE);
		}
		else
		{
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		tvLake = (TextView) v.findViewById(R.id.tvLake);
		tvMapForcast = (TextView) v.findViewById(R.id.tvMapForecast);
		tvNearShores = (TextView) v.findViewById(R.id.tvNearShores);
		btnGO = (TextView) v.findViewById(R.id.btnGo);
		btnGo1=(TextView)v.findViewById(R.id.btnGo1);
		prefs = DistanceAppPrefs.getInstance(getActivity());
		dbHelpers=AssetDatabaseHelper.getInstance(getActivity());
		tvLake.setOnClickListener(this);
		tvMapForcast.setOnClickListener(this);
		tvNearShores.setOnClickListener(this);
		btnGO.setOnClickListener(this);
		btnGo1.setOnClickListener(this);
		tvMapForcast.setText(prefs.getForecast());
		// Uses getForecastLake, kept apart from the calculator's lake.
		tvLake.setText(prefs.getForecastLake());
		tvNearShores.setText(prefs.getNearshore());
	}

	@Override
	public void onLakeClick(int position) {
		
		// The nearshore choice depends on the lake, so it is cleared on screen; the nearshore
		// saved in prefs is left as it was.
		prefs.setForecastLake(lakes[position]);
		tvLake.setText(lakes[position]);
		tvNearShores.setText("");
		
	}

	@Override
	public void onClick(View v) {
		FragmentManager manager = getFragmentManager();

		switch (v.getId()) {
		case R.id.tvLake:
			// Flag 1 asks for the five-lake list without All.
			AlertDialogRadioLakes alert = new AlertDialogRadioLakes(this,1);
			Bundle b = new Bundle();
			b.putString("lake", tvLake.getText().toString());
			alert.setArguments(b);
			alert.show(manager, "alert_dialog_radio");
			break;
		case R.id.tvMapForecast:
			AlertDialogRadioMapForecasts forecasts = new AlertDialogRadioMapForecasts(
					this);
			Bundle b1 = new Bundle();
			b1.putString("forecasts", tvMapForcast.getText().toString());
			forecasts.setArguments(b1);
			forecasts.show(manager, "alert_dialog_radio");
			break;
		case R.id.btnGo:
			// A flag of 1 tells ForecastWebActvity to resolve the name with getWebLink. Because
			// this activity finishes here, the web screen's back action starts MainActivity
			// itself.
			if (!tvMapForcast.getText().toString().equals("")) {
				getActivity().startActivity(
						new Intent(getActivity(), ForecastWebActvity.class)
								.putExtra("name", tvMapForcast.getText()
										.toString()).putExtra("flag", 1));
				getActivity().finish();
			} else
				Toast.makeText(getActivity(), "Please select a option.",
						Toast.LENGTH_LONG).show();
			
			break;
		case R.id.tvNearShores:
			// Nearshore names are fetched for each forecast lake, so a lake must be picked first.
			if(!tvLake.getText().toString().equals("")){
				AlertDialogRadioNearshores nearshore = new AlertDialogRadioNearshores(
						this);
				Bundle b2 = new Bundle();
				b2.putString("nearshore", tvNearShores.getText().toString());
				nearshore.setArguments(b2);
				nearshore.show(manager, "alert_dialog_radio");
			}
			else
			Toast.makeText(getActivity(), "Please select Lake.",
					Toast.LENGTH_LONG).show();
			break;
			case R.id.btnGo1:
				// No flag is sent, so the web screen reads the default 0 and uses getShoreWebLink.
				if (!tvNearShores.getText().toString().equals("")) {
					getActivity().startActivity(
							new Intent(getActivity(), ForecastWebActvity.class)
									.putExtra("name", tvNearShores.getText()
											.toString()));
					getActivity().finish();
				} else
					Toast.makeText(getActivity(), "Please select a option.",
							Toast.LENGTH_LONG).show();
			
			break;
		
		}
	}

	@Override
	public void onForecastsClick(int position) {
		prefs.setForecast(mapForecasts[position]);
		tvMapForcast.setText(mapForecasts[position]);
	}

	@Override
	public void onNearshoresClick(int position) {
		// position must index the same list, for the lake saved with setForecastLake, that the
		// nearshore dialog showed.
		prefs.setNearshore(dbHelpers.getNearShoresList(prefs.getForecastLake()).get(position));
		// The list is fetched a second time for the label, so both reads must return the same
		// order.
		tvNearShores.setText(dbHelpers.getNearShoresList(prefs.getForecastLake()).get(position));
	}

	
}
