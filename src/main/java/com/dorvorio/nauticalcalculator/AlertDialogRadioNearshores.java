package com.dorvorio.nauticalcalculator;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.dorvorio.nauticalcalculator.database.AssetDatabaseHelper;
import com.dorvorio.nauticalcalculator.prefs.DistanceAppPrefs;

import java.util.List;

/**
 * Lists the nearshore zones of the forecast lake. The constructor takes a listener, so lint's
 * check for fragment constructors is turned off.
 */
@SuppressLint("ValidFragment")
public class AlertDialogRadioNearshores extends DialogFragment{

	/**
	 * Callback interface that passes the selected nearshore position to the caller
	 */
	interface AlertNearshoresListener
	{
		public void onNearshoresClick(int position);
	}

	AlertNearshoresListener alertNearshoresListener;

	public AlertDialogRadioNearshores(AlertNearshoresListener listener ) {
		this.alertNearshoresListener = listener;
	}

	/**
	 * The system uses this to recreate the dialog after a configuration change, such as a turn
	 * of the screen.
	 */
	public AlertDialogRadioNearshores() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated dialog has lost its listener, and MainActivity opens a new screen then,
		// so the dialog closes.
		if (alertNearshoresListener == null)
			dismiss();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Bundle bundle = getArguments();
		List<String> nearshores = AssetDatabaseHelper.getInstance(getActivity())
				.getNearShoresList(DistanceAppPrefs.getInstance(getActivity()).getForecastLake());

		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setTitle("Options");
		// An unknown or empty name falls back to the "position" argument.
		int index = nearshores.indexOf(bundle.getString("nearshore"));
		if(index==-1)
			index=bundle.getInt("position");

		b.setSingleChoiceItems(nearshores.toArray(new String[nearshores.size()]), index, null);
		b.setPositiveButton("OK",positiveListener);
		b.setNegativeButton("Cancel",null);
		return b.create();
	}

	DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// The index counts in the same list that onNearshoresClick reads again.
			int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
			alertNearshoresListener.onNearshoresClick(position);
		}
	};
}
