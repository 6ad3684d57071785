/*
 * A result row that fills labelled text views from one fuel search entry and lets its phone icon
 * start a call. Child views and preferences are looked up in onFinishInflate, so setContents works
 * only after inflation and outside the layout editor, where they stay null.
 */
package com.dorvorio.nauticalcalculator.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvorio.nauticalcalculator.FuelDetailSearch;
import com.dorvorio.nauticalcalculator.R;
import com.dorvorio.nauticalcalculator.prefs.DistanceAppPrefs;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class Searchview extends LinearLayout {
	private ImageView ivphone;
	private TextView txttitle, txtGas, txtDiesel, txtMobile, txtwebsite;
	private DistanceAppPrefs prefs;	
	ArrayList<FuelDetailSearch> DataFuels;
	float speed, searchRadius;

	public Searchview(Context context) {
		super(context);
	}

	public Searchview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Searchview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Searchview(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout editor preview has no real preferences or child views, so the lookups are
		// skipped there.
		if (!isInEditMode()) {
			txttitle = (TextView) findViewById(R.id.txttitle);
			 txtGas = (TextView) findViewById(R.id.txtGas);
			 txtDiesel = (TextView) findViewById(R.id.txtDiesel);
			txtMobile = (TextView) findViewById(R.id.txtMobile);
			txtwebsite = (TextView) findViewById(R.id.txtwebsite);
			ivphone= (ImageView) findViewById(R.id.ivphone);
			prefs = DistanceAppPrefs.getInstance(getContext());
		}

	}
	/**
	 * The list and position are captured by the click listener, so the phone number is read from
	 * the list again at the moment the icon is tapped.
	 */
	public void setContents(final ArrayList<FuelDetailSearch> list,final int position){
		// Unit 0 shows the marina's gas price and any other unit shows its diesel price.
		if (prefs.getFuelType() == 0) {
			txtGas.setText("Gas: " + list.get(position).getGas());
			txtDiesel.setVisibility(View.GONE);
		}

		else {
			txtDiesel.setText("Diesel: " + list.get(position).getDiesel());
			txtGas.setVisibility(View.GONE);

		}
		
		txttitle.setText(list.get(position).getTitle());
		
		ivphone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call at once instead of opening the dialer, which on
				// Android needs the call phone permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(position).getPhone().toString()));
		            getContext().startActivity(intent);
			}
		});
		// The same phone value serves as the dock label.
		txtMobile.setText("Dock#: "+ list.get(position).getPhone());
		txtwebsite.setText("Website: "+ list.get(position).getWebsite());	
		
	}

}
