package com.dorvorio.nauticalcalculator;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.dorvorio.nauticalcalculator.database.AssetDatabaseHelper;

import java.util.List;

/**
 * Lists the ports of one lake table alphabetically. The constructor takes arguments, so lint's
 * check for fragment constructors is turned off for this class.
 */
@SuppressLint("ValidFragment")
public class AlertDialogRadioCities extends DialogFragment{

	/**
	 * Callback interface that passes the selected city position to the caller
	 */
	interface AlertCitiesListener
	{
		public void onCityClick(int position);
	}

	AlertCitiesListener alertCitiesListener;
	private String table;

	public AlertDialogRadioCities(AlertCitiesListener listener , String table) {
		this.alertCitiesListener = listener;
		this.table=table;
	}

	/**
	 * The system uses this to recreate the dialog after a configuration change, such as a turn
	 * of the screen.
	 */
	public AlertDialogRadioCities() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated dialog has lost its listener and table, and MainActivity opens a new screen then,
		// so the dialog closes.
		if (alertCitiesListener == null)
			dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Bundle bundle = getArguments();
		List<String> cities = AssetDatabaseHelper.getInstance(getActivity()).getAlphbeticallyCities(table);

		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setTitle("Select City");
		// An unknown or empty city falls back to the "position" argument, as in the lake dialog.
		int index = cities.indexOf(bundle.getString("city"));
		if(index==-1)
			index=bundle.getInt("position");

		b.setSingleChoiceItems(cities.toArray(new String[cities.size()]), index, null);
		b.setPositiveButton("OK",positiveListener);
		b.setNegativeButton("Cancel",null);
		return b.create();
	}

	DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// The index counts in the alphabetical list, which onCityClick builds again.
			int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
			alertCitiesListener.onCityClick(position);
		}
	};
}
