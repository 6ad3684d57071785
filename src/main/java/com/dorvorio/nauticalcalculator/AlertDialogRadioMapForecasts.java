package com.dorvorio.nauticalcalculator;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The constructor takes a listener, so lint's check for fragment constructors is turned off.
 */
@SuppressLint("ValidFragment")
public class AlertDialogRadioMapForecasts extends DialogFragment{
	
	/**
	 * Callback interface that passes the selected forecast position to the caller
	 */
	interface AlertForecastsListener
	{
		public void onForecastsClick(int position);
	}
	
	/**
	 * Then create a object for the interface
	 */
	AlertForecastsListener alertForecastsListener;
		
	public AlertDialogRadioMapForecasts(AlertForecastsListener listener ) {
		this.alertForecastsListener = listener;
	}

	/**
	 * The system uses this to recreate the dialog after a configuration change, such as a turn
	 * of the screen.
	 */
	public AlertDialogRadioMapForecasts() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated dialog has lost its listener, and MainActivity opens a new screen then,
		// so the dialog closes.
		if (alertForecastsListener == null)
			dismiss();
	}
	
	
	/**
	 * We are going to use a AlertDialog.Builder class to build the AlertDialog
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Bundle bundle = getArguments();
		// getInt returns 0 when "position" is absent, so "Erie Wave" is preselected by default.
		int position = bundle.getInt("position");
		String forecasts = bundle.getString("forecasts");
		
		
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setTitle("Options");

		// The order must match ForecastFragment.mapForecasts, because only the index goes back to
		// the caller.
		ArrayList<String> forecast = new ArrayList<>();
		
		forecast.add("Erie Wave");
		forecast.add("Erie Wind");
		forecast.add("Huron Wave");
		forecast.add("Huron Wind");
		forecast.add("Michigan Wave");
		forecast.add("Michigan Wind");
		forecast.add("Ontario Wave");
		forecast.add("Ontario Wind");
		forecast.add("Superior Wave");
		forecast.add("Superior Wind");
		String[] code = forecast.toArray(new String[forecast.size()]);
		// An unknown or empty name falls back to the "position" argument.
		int index = forecast.indexOf(forecasts);
		if(index==-1)
			index=position;

		// No item listener is set; the checked row is read only when OK is pressed.
		b.setSingleChoiceItems(code, index, null);
		b.setPositiveButton("OK",positiveListener);
		b.setNegativeButton("Cancel",null);
		return b.create();
	}

	
	DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			
			AlertDialog alert = (AlertDialog) dialog;
			// This returns -1 if no row is checked.
			int position = alert.getListView().getCheckedItemPosition();
			alertForecastsListener.onForecastsClick(position);
			
		}
	};
	

}
