/*
 * Binds each nearby marina to a row_search layout inflated as a Searchview, reusing recycled rows
 * when the list offers them.
 */
package com.dorvorio.nauticalcalculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dorvorio.nauticalcalculator.FuelDetailSearch;
import com.dorvorio.nauticalcalculator.R;
import com.dorvorio.nauticalcalculator.view.Searchview;

import java.util.ArrayList;

/**
 * Shows each marina of the nearby search in a Searchview row.
 */
public class SearchAdapter extends ArrayAdapter<FuelDetailSearch> {

	/**
	 * The same list the base class holds; setContents receives the whole list plus the position
	 * rather than one item.
	 */
	private ArrayList<FuelDetailSearch> list;

	public SearchAdapter(Context context, ArrayList<FuelDetailSearch> list) {
		super(context, R.layout.row_search, list);
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is cast straight to Searchview, so each row this adapter hands out must
		// come from row_search.
		Searchview view = (Searchview) convertView;
		if (view == null) {
			view = (Searchview) LayoutInflater.from(getContext()).inflate(R.layout.row_search, parent, false);
		}
		view.setContents(list, position);
		return view;
	}
}
