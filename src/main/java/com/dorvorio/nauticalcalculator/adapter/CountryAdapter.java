/*
 * Shows each FuelDetails as one row of the platform's single-line list layout, with the marina
 * name as the row's text.
 */
package com.dorvorio.nauticalcalculator.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvorio.nauticalcalculator.model.FuelDetails;

import java.util.ArrayList;

/**
 * Lists the marinas of a region by name.
 */
public class CountryAdapter extends ArrayAdapter<FuelDetails> {

	public CountryAdapter(Context context, ArrayList<FuelDetails> marinas) {
		super(context, android.R.layout.simple_list_item_1, marinas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class inflates or reuses the TextView and binds the item's toString(); the
		// marina name then replaces that text.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getMarina());
		return view;
	}
}
