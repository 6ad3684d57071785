package com.dorvorio.nauticalcalculator;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * The constructor takes arguments, so lint's check for fragment constructors is turned off for
 * this class.
 */
@SuppressLint("ValidFragment")
public class AlertDialogRadioLakes extends DialogFragment{
	
	/**
	 * Callback interface that passes the selected lake position to the caller
	 */
	interface AlertLakesListener
	{
		public void onLakeClick(int position);
	}
	
	/**
	 * Then create a object for the interface
	 */
	AlertLakesListener alertLakesListener;
	/**
	 * A value of 1 gives the five lakes; any other value puts "All" first, which moves every lake
	 * down one position.
	 */
	private int flag;
	
	
	public AlertDialogRadioLakes(AlertLakesListener listener , int flag) {
		this.alertLakesListener = listener;
		this.flag=flag;
	}

	/**
	 * The system uses this to recreate the dialog after a configuration change, such as a turn
	 * of the screen.
	 */
	public AlertDialogRadioLakes() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated dialog has lost its listener and flag, and MainActivity opens a new screen then,
		// so the dialog closes.
		if (alertLakesListener == null)
			dismiss();
	}
	
	
	/**
	 * We are going to use a AlertDialog.Builder class to build the AlertDialog
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Arguments must be set before the dialog is shown, because the bundle is read without a
		// null check.
		Bundle bundle = getArguments();
		// getInt returns 0 when "position" is absent, so the first item is preselected by default.
		int position = bundle.getInt("position");
		String city = bundle.getString("lake");
		
		
		AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
		b.setTitle("Select Lake");
		ArrayList<String> lakes = new ArrayList<>();
		if(flag==1)
		{
			lakes.add("Erie");
			lakes.add("Huron");
			lakes.add("Michigan");
			lakes.add("Ontario");
			lakes.add("Superior");
		}
		else
		{
			lakes.add("All");
			lakes.add("Erie");
			lakes.add("Huron");
			lakes.add("Michigan");
			lakes.add("Ontario");
			lakes.add("Superior");
		}
		String[] code = lakes.toArray(new String[lakes.size()]);
		// An unknown or empty lake name falls back to the "position" argument.
		int index = lakes.indexOf(city);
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
			// This returns -1 if no row is checked. The index counts in the list built above, so
			// the caller must use the same order.
			int position = alert.getListView().getCheckedItemPosition();
			alertLakesListener.onLakeClick(position);
			
		}
	};
	


}
