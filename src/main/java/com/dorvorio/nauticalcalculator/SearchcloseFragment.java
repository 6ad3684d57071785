/*
 * Shows a list of marinas near the device. On creation it reads a position from GPSTracker and the
 * search radius from DistanceAppPrefs, and if both coordinates are non-zero it sends one Volley
 * GET carrying lat, lng and radius. A progress dialog opened before the lookup stays up until the
 * location check fails or the request answers. The response's data array becomes FuelDetailSearch
 * items that fill a SearchAdapter on the list view, and the search button pops this fragment off
 * the back stack.
 */
package com.dorvorio.nauticalcalculator;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.GoogleMap;
import com.dorvorio.nauticalcalculator.adapter.SearchAdapter;
import com.dorvorio.nauticalcalculator.controller.AppController;
import com.dorvorio.nauticalcalculator.controller.GPSTracker;
import com.dorvorio.nauticalcalculator.prefs.DistanceAppPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchcloseFragment extends Fragment {
	GPSTracker gpsTracker;
	private Location location;
	private double latitude;
	private double longitude;
	private GoogleMap googleMap;
	private GoogleApiClient mGoogleApiClient;
	private Location mLastLocation;
	float searchRadius;
	private ProgressDialog progressDialog1;
	private JsonObjectRequest jsonRequest;
	ListView lv_feed;
	private TextView txttitle, txtGas, txtDiesel, txtMobile, txtwebsite,tvSearchbutton;

	/**
	 * Collects the parsed marinas; it is created fresh in onCreateView and only appended to, so
	 * the adapter gets every row of one response.
	 */
	ArrayList<FuelDetailSearch> DataFuels;
	/**
	 * Holds the item being built in the parsing loop; each pass assigns a new object before adding
	 * it, so list entries are never shared.
	 */
	FuelDetailSearch fueldetails;
	private DistanceAppPrefs prefs;

	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.getfeeds, container, false);
		lv_feed = (ListView) view.findViewById(R.id.lvFeed);
		
		tvSearchbutton=(TextView) view.findViewById(R.id.tvSearchbutton);
		
		DataFuels = new ArrayList<FuelDetailSearch>();
		prefs = DistanceAppPrefs.getInstance(getActivity());

		// Shown before the location lookup, so every path below must cancel it: the
		// zero-coordinate branch here, or either Volley callback.
		progressDialog1 = ProgressDialog.show(getActivity(), "", "Please wait...");

		gpsTracker = new GPSTracker(getActivity());
		// When the tracker can't give a location, latitude and longitude keep their default 0.0,
		// which makes the check below skip the request.
		if (gpsTracker.canGetLocation()) {
			// checks whether gps is enable or not
			LocationManager lManager = (LocationManager) getActivity()
					.getSystemService(Context.LOCATION_SERVICE);
			// This only prompts the user; the lookup carries on while the dialog is up and uses
			// whatever the network provider or tracker returns.
			if (!lManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				buildAlertMessageNoGps();
			}
			String network_provider = LocationManager.NETWORK_PROVIDER;
			Location lastknownlocation = lManager
					.getLastKnownLocation(network_provider);
			if (lastknownlocation != null) {
				latitude = lastknownlocation.getLatitude();
				longitude = lastknownlocation.getLongitude();
			}
			// The tracker's coordinates replace any last-known network fix read above, so they are
			// the ones sent to the server.
			latitude = gpsTracker.getLatitude();
			longitude = gpsTracker.getLongitude();
			Log.d("latitude", "" + latitude);

		}
		searchRadius = prefs.getSearchRadius();
		// A coordinate of exactly 0.0 counts as no fix: latitude 0.0 with longitude 25.3 cancels
		// the dialog, makes no request and leaves the list empty.
		if (latitude != 0.0 && longitude != 0.0) {
			APICALL();
		} else {
			progressDialog1.cancel();
		}
		
		// Closes the results by returning to the previous fragment on the back stack.
		tvSearchbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().getFragmentManager().popBackStack();
			}
		});

		return view;
	}

	private void buildAlertMessageNoGps() {

		final AlertDialog.Builder builder = new AlertDialog.Builder(
				getActivity());
		builder.setMessage(
				"Your GPS seems to be disabled, do you want to enable it?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(
									@SuppressWarnings("unused") final DialogInterface dialog,
									@SuppressWarnings("unused") final int id) {
								startActivity(new Intent(
										android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							@SuppressWarnings("unused") final int id) {

						dialog.cancel();

					}
				});
		final AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Builds the query from fields set in onCreateView, so it must run after latitude, longitude
	 * and searchRadius are assigned; for lat 41.5, lng -70.2 and radius 10.0 the query ends
	 * lat=41.5&lng=-70.2&radius=10.0.
	 */
	private void APICALL() {

		String tag_json_obj = "json_obj_req";
		String url = "http://203.0.113.10/~marinaapi/api/masternetwork/marinaslatlong?"
				+ "lat="
				+ latitude
				+ "&lng="
				+ longitude
				+ "&radius="
				+ searchRadius;
		
		
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						// The user may have left this screen, and the list needs its activity.
						if (getActivity() == null)
							return;
						// Cancelled before parsing, so the dialog closes even when the body turns
						// out malformed.
						progressDialog1.cancel();
						Log.d("response", response.toString());

						try {
							JSONObject jsonobj = new JSONObject(response
									.toString());
							// The value is discarded, but getString throws JSONException when the
							// key is absent, so a response without success goes to the error
							// toast.
							jsonobj.getString("success");

							JSONArray jsnarry = jsonobj.getJSONArray("data");
							// A missing field in any element leaves the loop through the catch,
							// and rows already added are not shown because the adapter is set only
							// after the loop.
							for (int i = 0; i < jsnarry.length(); i++) {
								JSONObject main = jsnarry.getJSONObject(i);

								fueldetails = new FuelDetailSearch();
								fueldetails.setTitle(main
										.getString("marina_name"));
								fueldetails.setGas(main.getString("gas"));
								fueldetails.setDiesel(main.getString("diesel"));
								fueldetails.setPhone(main.getString("phone"));
								fueldetails
										.setWebsite(main.getString("website"));
								fueldetails.setLatitude(main
										.getDouble("latitude"));
								fueldetails.setLongitude(main
										.getDouble("longitude"));

								fueldetails.setState(main.getString("state"));

								DataFuels.add(fueldetails);

							}
							lv_feed.setAdapter(new SearchAdapter(getActivity(),
									DataFuels));

							System.out.println("JSON" + jsonobj.toString());
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getActivity(), "We're unable to get the response from server.",
									Toast.LENGTH_LONG).show();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

						// The user may have left this screen, and the alert needs its activity.
						if (getActivity() == null)
							return;
						// Volley calls this once its retries are used up, so this alert replaces
						// the progress dialog as the final outcome.
						progressDialog1.cancel();

						AlertDialog alertDialog = new AlertDialog.Builder(
								getActivity()).create();

						// Setting Dialog Title
						alertDialog.setTitle("Message");

						// Setting Dialog Message
						alertDialog
								.setMessage("We're unable to get the response from server.");

						// Setting OK Button
						alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											@SuppressWarnings("unused") DialogInterface dialog,
											int which) {

										dialog.dismiss();

									}
								});

						// Showing Alert Message
						alertDialog.show();

					}
				});
		
		// Each attempt waits 30000 ms instead of Volley's shorter default timeout, while keeping
		// the library's retry count and backoff multiplier.
		jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
				30000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// Hands the request to the app-wide queue held by AppController; Volley runs the callbacks
		// above on the main thread when the request completes.
		AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}

}
