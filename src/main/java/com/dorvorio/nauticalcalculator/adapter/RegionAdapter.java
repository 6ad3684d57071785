/*
 * Shows each RegionModel as one single-line list row whose text is its region name.
 */
package com.dorvorio.nauticalcalculator.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorvorio.nauticalcalculator.view.RegionModel;

import java.util.ArrayList;

/**
 * Lists the regions by name.
 */
public class RegionAdapter extends ArrayAdapter<RegionModel> {

	public RegionAdapter(Context context, ArrayList<RegionModel> regions) {
		super(context, android.R.layout.simple_list_item_1, regions);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base class builds or reuses the TextView and sets the item's toString(); the region
		// name overwrites it, whatever RegionModel.toString returns.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getRegion());
		return view;
	}
}
