/*
 * Works out the travel distance and time between two ports on a chosen lake. The user picks a lake
 * through AlertDialogRadioLakes and the start and end points through AlertDialogRadioCities. Each
 * dialog reports a list position back through onLakeClick or onCityClick, which turn it into a
 * name by rebuilding the same list. The names are saved in DistanceAppPrefs so they come back when
 * the view is built again. Each change of a point runs calculateTIme, which looks the distance up
 * in AssetDatabaseHelper and divides it by the saved speed. The field flag carries which point is
 * being edited from the click handler to the callback.
 */
package com.dorvorio.nauticalcalculator;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorvorio.nauticalcalculator.database.AssetDatabaseHelper;
import com.dorvorio.nauticalcalculator.prefs.DistanceAppPrefs;

import java.text.DecimalFormat;

public class CalculatorFragment extends Fragment implements AlertDialogRadioCities.AlertCitiesListener, AlertDialogRadioLakes.AlertLakesListener{

	private TextView tvStartpoint,tvLakeName,tvEndPoint,tvNumericUnit,tvUnitText,tvNumericHour,tvHours,tvNumericMinute,tvMinutes,tvCalculator;
	/**
	 * Must keep the order of the list AlertDialogRadioLakes shows when created with flag 0, with
	 * All first, because onLakeClick indexes this array with that dialog's position.
	 */
	private String[] lakes={"All","Erie","Huron","Michigan","Ontario","Superior"};
	/**
	 * Set to 1 while the start point is being chosen and 2 for the end point; listener_cities
	 * writes it and onCityClick reads it.
	 */
	private int flag;
	private DistanceAppPrefs prefs;
	/**
	 * Holds the last distance looked up; getDistance writes it, and calculateTIme may then scale
	 * it to nautical miles for display.
	 */
	private double distance=0;
	private AssetDatabaseHelper adbHelper;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_calculator, container, false);
		initilize(view);
		return view;
	}

	private void initilize(View v)
	{
		AdView adView =(AdView)v.findViewById(R.id.adView);
		adbHelper = AssetDatabaseHelper.getInstance(getActivity());
		prefs=DistanceAppPrefs.getInstance(getActivity());
		// Ads are hidden once a purchase is recorded; otherwise a banner request is loaded.
		if(prefs.isPurchaseSuccess()) 
		{
			adView.setVisibility(View.GONE);
		}
		else
		{
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

		tvStartpoint=(TextView)v.findViewById(R.id.tvStartPoint);
		tvEndPoint=(TextView)v.findViewById(R.id.tvEndPoint);
		tvNumericUnit=(TextView)v.findViewById(R.id.tvNumberSpeed);
		tvUnitText=(TextView)v.findViewById(R.id.tvSpeedUnit);
		tvNumericHour=(TextView)v.findViewById(R.id.tvNumberhour);
		tvHours=(TextView)v.findViewById(R.id.tvhour);
		tvNumericMinute=(TextView)v.findViewById(R.id.tvNumberMinute);
		tvMinutes=(TextView)v.findViewById(R.id.tvMinute);
		tvLakeName=(TextView)v.findViewById(R.id.tvLake);
		tvLakeName.setOnClickListener(lakeClickListener);
		/*
		 * Clickable text view
		 */
		tvStartpoint.setOnClickListener(listener_cities);
		tvEndPoint.setOnClickListener(listener_cities);
		// Saved points are restored and the result is worked out again; calculateTIme itself does
		// nothing until both texts are longer than three characters.
		if(!prefs.getStartPoint().equals(""))
		{
			tvStartpoint.setText(prefs.getStartPoint());
			calculateTIme();
		}
		if(!prefs.getEndPoint().equals(""))
		{
			tvEndPoint.setText(prefs.getEndPoint());
			calculateTIme();

		}

		tvLakeName.setText(prefs.getLake());
		
		
	}


	/*
	 * Click Listener on textviews for list 
	 */
	View.OnClickListener listener_cities = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			FragmentManager manager = getFragmentManager();
			AlertDialogRadioCities alert = null ; 
			
			// The lake shown picks the table whose cities the dialog lists. The same name-to-table
			// mapping is repeated in onCityClick and getDistance and must stay in step with this
			// one.
			switch (tvLakeName.getText().toString()) {
			case "All":
				alert = new AlertDialogRadioCities(CalculatorFragment.this,"master_lake");
				break;
			case "Superior":
				alert = new AlertDialogRadioCities(CalculatorFragment.this,"superior_lake");
				break;
			case "Michigan":
				alert = new AlertDialogRadioCities(CalculatorFragment.this,"michigen_lake");
				break;
			case "Erie":
				alert = new AlertDialogRadioCities(CalculatorFragment.this,"erie_lake");
				break;
			case "Huron":
				alert = new AlertDialogRadioCities(CalculatorFragment.this,"huron_lake");
				break;
			case "Ontario":
				alert = new AlertDialogRadioCities(CalculatorFragment.this,"ontario_lake");
				break;

			default:
				break;
			}

			Bundle b = new Bundle() ; 
			// Passes the current name so the dialog can preselect it, and records in flag which
			// point the answer belongs to.
			switch (v.getId()) {
			case R.id.tvStartPoint:
				b.putString("city", tvStartpoint.getText().toString());
				flag=1;
				break;
			case R.id.tvEndPoint:
				b.putString("city", tvEndPoint.getText().toString());
				flag=2;
				break;
			default:
				break;
			}

			alert.setArguments(b);
			alert.show(manager, "alert_dialog_radio");
		}
	};

	/*
	 * Call back from the DialogRadioCities menu
	 * (non-Javadoc)
	 * @see com.dorvorio.nauticalcalculator.AlertDialogRadioCities.AlertCitiesListener#onCityClick(int)
	 */
	@Override
	public void onCityClick(int position) {
		String[] code = null;

		// Rebuilds the alphabetical city list for the current lake so that position can be turned
		// back into a name; it has to be the same list the cities dialog showed. Each case queries
		// twice, once for the array size and once for the contents.
		switch (tvLakeName.getText().toString()) {
		case "All":
			code = new String[adbHelper.getAlphbeticallyCities("master_lake").size()];
			code = adbHelper.getAlphbeticallyCities("master_lake").toArray(code);
			break;
		case "Superior":
			code = new String[adbHelper.getAlphbeticallyCities("superior_lake").size()];
			code = adbHelper.getAlphbeticallyCities("superior_lake").toArray(code);
			break;
		case "Michigan":
			code = new String[adbHelper.getAlphbeticallyCities("michigen_lake").size()];
			code = adbHelper.getAlphbeticallyCities("michigen_lake").toArray(code);
			break;
		case "Erie":
			code = new String[adbHelper.getAlphbeticallyCities("erie_lake").size()];
			code = adbHelper.getAlphbeticallyCities("erie_lake").toArray(code);
			break;
		case "Huron":
			code = new String[adbHelper.getAlphbeticallyCities("huron_lake").size()];
			code = adbHelper.getAlphbeticallyCities("huron_lake").toArray(code);
			break;
		case "Ontario":
			code = new String[adbHelper.getAlphbeticallyCities("ontario_lake").size()];
			code = adbHelper.getAlphbeticallyCities("ontario_lake").toArray(code);
			break;

		default:
			break;
		}

		// A flag of 1 means the start point was being edited; any other value goes to the end
		// point. The name is saved and any error mark is cleared before the result is recomputed.
		if(flag==1)
		{
			tvStartpoint.setText(code[position]);
			prefs.setStartPoint(code[position]);
			tvStartpoint.setError(null);
			calculateTIme();
		}
		else
		{
			tvEndPoint.setText(code[position]);
			prefs.setEndPoint(code[position]);
			tvEndPoint.setError(null);
			calculateTIme();
		}

	}

	private void calculateTIme()
	{
		double time;
		String startpoint = tvStartpoint.getText().toString();
		String endPoint = tvEndPoint.getText().toString();
		String lake = tvLakeName.getText().toString();
		// Both names must be longer than three characters, so empty text skips the update and
		// leaves the last result on screen.
		if(startpoint.length()>3 && endPoint.length()>3)
		{
			// Time is computed from the table distance before any conversion. For example, 23
			// statute miles at a saved 10 knots with speed unit 1 gives 10 × 1.15 = 11.5 mph and
			// 2.0 hours; with unit 1 the shown distance becomes 23 × 0.87 = 20.01.
			distance=getDistance(prefs.getLake(),startpoint, endPoint);
			time=timeCalculator(distance);
			/*
			 * Statute miles to nautical miles
			 */
			if(prefs.getUnit()==1)
				distance=distance*0.87;

			System.out.println("Distance: "+distance);
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			tvNumericUnit.setText(decimalFormat.format(distance));

			System.out.println(time);
			// Splits decimal hours by truncation: 2.75 gives 2 hours and 0.75 × 60 = 45 minutes,
			// and any leftover seconds are dropped.
			int hours = (int) time;
			double minutesDecimal = (time - hours) * 60;
			int minutes = (int) minutesDecimal;
			tvNumericHour.setText(""+hours);
			tvNumericMinute.setText(""+minutes);
		}
	}
	/*
	 * This function calculate the time to reach another location
	 */
	private double timeCalculator(double distance)
	{
		// Speed unit 1 means the saved speed is in knots, so it is turned into mph to match the
		// statute-mile distances.
		float speed = prefs.getSpeed();
		System.out.println("Speed "+speed);
		/*
		 * Knots to MPH
		 */
		if(prefs.getSpeedUnit()==1)
			speed=speed*1.150f;
		System.out.println("MPH"+speed);

		return distance/speed;
	}

	/**
	 * Maps the lake name to its table and stores the result in the field distance as well as
	 * returning it; a name that matches no case returns whatever distance already held.
	 */
	private double getDistance(String lake,String startPoint , String endPoint)
	{
		System.out.println("Lake"+lake);
		switch (lake) {
		case "All":
			distance=adbHelper.getDistance("master_lake", startPoint, endPoint);
			break;
		case "Superior":
			distance=adbHelper.getDistance("superior_lake", startPoint, endPoint);
			break;
		case "Michigan":
			distance=adbHelper.getDistance("michigen_lake", startPoint, endPoint);
			break;
		case "Erie":
			distance=adbHelper.getDistance("erie_lake", startPoint, endPoint);
			break;
		case "Huron":
			distance=adbHelper.getDistance("huron_lake", startPoint, endPoint);
			break;
		case "Ontario":
			distance=adbHelper.getDistance("ontario_lake", startPoint, endPoint);
			break;

		default:
			break;
		}
		return distance;
	}
	/*
	 * When some one click on the Lake text view a dialog pops and ask for the list 
	 */
	View.OnClickListener lakeClickListener =new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			FragmentManager manager = getFragmentManager();
			// Flag 0 makes the dialog include All, which keeps its positions in line with the
			// lakes array.
			AlertDialogRadioLakes alert = new AlertDialogRadioLakes(CalculatorFragment.this,0);
			Bundle b = new Bundle() ; 
			b.putString("lake", tvLakeName.getText().toString());
			alert.setArguments(b);
			alert.show(manager, "alert_dialog_radio");
		}
	};
	
	/*
	 * 
	 * (non-Javadoc)
	 * @see com.dorvorio.nauticalcalculator.AlertDialogRadioLakes.AlertLakesListener#onLakeClick(int)
	 */
	@Override
	public void onLakeClick(int position) {
		
		// Changing the lake clears both points, on screen and in prefs, and resets the results,
		// since the old names may not belong to the new lake's table.
		tvStartpoint.setText("");
		tvEndPoint.setText("");
		tvLakeName.setText(lakes[position]);
		prefs.setLake(lakes[position]);
		prefs.setStartPoint("");
		prefs.setEndPoint("");
		tvNumericHour.setText("0");
		tvNumericMinute.setText("0");
		tvNumericUnit.setText("0.00");
	}


}
