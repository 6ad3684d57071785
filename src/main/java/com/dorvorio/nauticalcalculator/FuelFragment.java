/*
 * Lets the user choose a region, then a marina in it, and shows that marina's gas or diesel price,
 * website and dock number. Creating the view queues a GET that fills regions. Picking a region
 * sets tvLake, clears DataFuel and POSTs the region name, which fills DataFuel with that region's
 * marinas. Picking a marina stores its index and rebinds the Go button, which copies that entry
 * into the detail views. A text watcher on tvLake ties these steps together: each change wipes the
 * marina and detail views and opens a wait dialog that the marina reply cancels.
 */
package com.dorvorio.nauticalcalculator;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.dorvorio.nauticalcalculator.controller.AppController;
import com.dorvorio.nauticalcalculator.model.FuelDetails;
import com.dorvorio.nauticalcalculator.prefs.DistanceAppPrefs;
import com.dorvorio.nauticalcalculator.view.RegionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows regions, loads the marinas of the chosen region, and shows the fuel prices of the chosen
 * marina. This fragment is the callback for both list dialogs: showPosition gets the region pick
 * and showMarina gets the marina pick.
 */
@SuppressLint("ValidFragment")
public class FuelFragment extends Fragment implements DialogListInterFace,PositionInter{
    TextView tvLake;
    TextView tvNearShores;
    TextView txtGasprice;
    TextView txtDieselprice;
    TextView txtMarinaname;
    TextView txtWebsite;
    TextView txtphone;
    /**
     * Shared preferences wrapper; read once here, for the fuel type.
     */
    private DistanceAppPrefs prefs;
    /**
     * Holds the RegionModel last built in getRegion; each reply item gets a fresh instance before
     * it is added to regions.
     */
    RegionModel model;
    /**
     * Appended to by getRegion's reply and indexed by the dialog position passed to showPosition,
     * so the dialog must list it in the same order.
     */
    ArrayList<RegionModel> regions;
    String Url;
    /**
     * Replaced by the tvLake text watcher on every text change, so the marina callbacks cancel the
     * dialog opened for the latest region.
     */
    private ProgressDialog progressDialog;
    /**
     * Cancelled by both getRegion callbacks.
     */
    private ProgressDialog progressDialog1;
    /**
     * Marinas of the current region: cleared in showPosition before each POST, filled by APICALL's
     * reply, and indexed by showMarina, the Go button and the phone icon.
     */
    ArrayList<FuelDetails> DataFuel;
    FuelDetails fueldetails;
    /**
     * Index into DataFuel of the last picked marina, read later by the phone icon's click.
     */
    int Position;
    /**
     * Gets a click listener only in showMarina, so before the first marina pick tapping it has no
     * effect.
     */
    TextView btnGO1;
    public ImageView Phone;
    TextView tvSearch;
    /**
     * Region name captured by APICALL and read by getParams when Volley builds the POST body.
     */
    private String region;

    /**
     * Read once at setup: 0 shows only the gas price view and 1 only the diesel view; any other
     * value leaves both views as the layout sets them.
     */
    int fuelType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fuel, container, false);
        initialize(view);
        return view;
    }

    /**
     * Reads the fuel type, binds the views, creates the dialogs and lists, wires the listeners and
     * starts the region request. The lists are created before getRegion runs, because its reply
     * appends to regions.
     */
    private void initialize(View view) {
        prefs=DistanceAppPrefs.getInstance(getActivity());
        fuelType=prefs.getFuelType();
        tvLake	= (TextView) view.findViewById(R.id.tvLake);
        tvNearShores= (TextView) view.findViewById(R.id.tvNearShores);
        txtGasprice = (TextView) view.findViewById(R.id.txtGasprice);
        txtDieselprice = (TextView) view.findViewById(R.id.txtDieselprice);
        txtMarinaname = (TextView) view.findViewById(R.id.txtmarinaname);
        txtWebsite = (TextView) view.findViewById(R.id.txtwebsite);
        txtphone = (TextView) view.findViewById(R.id.txtphone);
        btnGO1= (TextView) view.findViewById(R.id.btnGo1);
        Phone=(ImageView) view.findViewById(R.id.phone);

        tvSearch= (TextView) view.findViewById(R.id.tvSearch);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog1 = new ProgressDialog(getActivity());
        progressDialog1.setMessage("Please wait...");
        progressDialog1.setCancelable(false);
        regions=new ArrayList<RegionModel>();
        Log.d("Tag", "text" + txtphone.getText().toString());
        DataFuel = new ArrayList<FuelDetails>();
        // Runs for every setText on tvLake, including the one in showPosition, so each region pick
        // resets the screen before the new marinas arrive.
        tvLake.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {
                // Closes any wait dialog still open from the previous region before a new one is
                // made.
                progressDialog.cancel();
            }

            @Override
            public void onTextChanged(CharSequence s, int start,int before, int count) {
                // Clearing tvNearShores makes the Go button report "Please select marina" until a
                // marina of the new region is picked.
                progressDialog.cancel();
                tvNearShores.setText("");

                txtDieselprice.setText("");
                txtGasprice.setText("");
                txtphone.setText("");
                txtWebsite.setText("");
                txtMarinaname.setText("");
                // The phone icon stays hidden until Go fills in a marina's details.
                Phone.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Opens a new wait dialog and stores it in the field, so the marina response or
                // error handler cancels this instance.
                progressDialog = ProgressDialog.show(getActivity(), "",
                        "Please wait...");
            }
        });

        tvLake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog lists whatever regions holds at this moment, which is empty until
                // getRegion's reply arrives.
                showRegionDialog();
            }
        });
        tvNearShores.setOnClickListener(new View.OnClickListener() {
            FragmentManager manager=getFragmentManager();
            @Override
            public void onClick(View v) {

                // An empty tvLake means no region has been picked, so there is no marina list to
                // show yet.
                if(!tvLake.getText().toString().equals("")) {
                    showMarinaDialog();
                }
                else {
                    Toast.makeText(getActivity(), "Please select Lake.",Toast.LENGTH_LONG).show();
                }

            }
        });
        // Regions load once per view creation and are appended to regions. Until the reply
        // arrives, the region dialog has nothing to list.
        getRegion();

        Phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the marina index last stored by showMarina. ACTION_CALL dials at once without
                // opening the dialer, which needs the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+DataFuel.get(Position).getPhoneNumber().toString()));
                startActivity(intent);

            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts a new SearchcloseFragment in frmSearchclose and adds the change to the back
                // stack, so Back removes it again.
                SearchcloseFragment fragment1 = new SearchcloseFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction f= fragmentManager.beginTransaction();
                f.replace(R.id.frmSearchclose,fragment1);
                f.addToBackStack(null);
                f.commit();
            }
        });
    }


    private void showRegionDialog()
    {
        DialogClass1.dialogRegionList(getActivity(), regions, this);
    }

    private void showMarinaDialog()
    {
        DialogClass1.dialogMarinaList(getActivity(), DataFuel,this);
    }
    /**
     * The position indexes regions. Setting tvLake fires the watcher, which clears the views and
     * opens the wait dialog. DataFuel is cleared next, so the new region's marinas are not
     * appended after the old ones. For example, picking item 2 posts search set to
     * regions.get(2).getRegion().
     */
    @Override
    public void showPosition(int position) {
        // Text set on TextView
        tvLake.setText(regions.get(position).getRegion());
        DataFuel.clear();
        APICALL();
    }
    /**
     * The position indexes DataFuel. Each pick replaces the Go listener with one that captures
     * this position and reads the tvLake and tvNearShores text only when Go is tapped.
     */
    @Override
    public void showMarina(final int position) {
        // Text set on TextView
        Position=position;
        tvNearShores.setText(DataFuel.get(position).getMarina());
        btnGO1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("lake"+tvLake.getText().toString());
                System.out.println("marina"+tvNearShores.getText().toString());
                // Checked in order: the region must be set first, then the marina. The watcher
                // empties the marina field whenever the region changes.
                if(tvLake.getText().toString().equals(""))
                {
                    Toast.makeText(getActivity(),"Please select region",Toast.LENGTH_SHORT).show();
                }
                else if(tvNearShores.getText().toString().equals(""))
                {
                    Toast.makeText(getActivity(),"Please select marina",Toast.LENGTH_SHORT).show();
                }
                else {
                    Phone.setVisibility(View.VISIBLE);
                    // 0 selects gas and 1 selects diesel. Both texts below are still filled, so
                    // changing the visibility alone is enough to show the other price.
                    if (fuelType == 0) {
                        txtDieselprice.setVisibility(View.GONE);
                        txtGasprice.setVisibility(View.VISIBLE);
                    } else if (fuelType == 1) {
                        txtDieselprice.setVisibility(View.VISIBLE);
                        txtGasprice.setVisibility(View.GONE);
                    }
                    // A null price comes from a JSON null in the marina reply and is shown as "Not
                    // Available".
                    if (DataFuel.get(position).getDieselPrice() == null) {
                        txtDieselprice.setText("Diesel Price: " + "Not Available");
                    } else {
                        txtDieselprice.setText("Diesel Price: " + DataFuel.get(position).getDieselPrice());
                    }
                    if (DataFuel.get(position).getGasPrice() == null) {
                        txtGasprice.setText("Gas Price: " + "Not Available");
                    } else {
                        txtGasprice.setText("Gas Price: " + DataFuel.get(position).getGasPrice());
                    }
                    if (txtWebsite != null) {
                        txtWebsite.setText("Website: " + DataFuel.get(position).getWebsite());
                    } else {
                        txtWebsite.setText("Website: ");
                    }

                    txtMarinaname.setText(DataFuel.get(position).getMarina());
                    // The phone number is shown under a "Dock #" label; the phone icon dials the
                    // same value.
                    txtphone.setText("Dock #: " + DataFuel.get(position).getPhoneNumber());
                }
            }
        });
    }
    /**
     * Fetches the region list with GET and appends each item's "region" to regions. getString and
     * getInt throw JSONException when "success" or "count" is missing, and then no region is
     * added. If an item fails part way, the items before it stay in the list.
     */
    private void getRegion() {
        // Tag that groups this request in the shared Volley queue; APICALL uses the same tag.
        String tag_json_obj = "json_obj_req";
        String url = "http://203.0.113.10/~app/api/masternetwork/regions.json";

        // GET with no request body. The listener runs on the main thread, so it can update the
        // dialog and regions directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url,null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject object) {
                // Cancelled first, so parse errors below still leave the dialog closed.
                progressDialog1.cancel();
                Log.d("response",object.toString());
                try {
                    JSONObject jsonObj = new JSONObject(object.toString());
                    jsonObj.getString("success");
                    jsonObj.getInt("count");


                    // Each element of "data" must carry a "region" string. A missing key throws,
                    // stops the loop and leaves earlier regions in place.
                    JSONArray jsnArr = jsonObj.getJSONArray("data");
                    for (int i = 0; i < jsnArr.length(); i++) {
                        JSONObject main = jsnArr.getJSONObject(i);
                        model=new RegionModel();
                        model.setRegion(main.getString("region"));
                        regions.add(model);
                    }
                    System.out.println("JSON" +jsonObj.toString());
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // The user may have left this screen, and the alert needs its activity.
                if (getActivity() == null)
                    return;
                progressDialog1.cancel();
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle("Message");
                alertDialog.setMessage("We're unable to get the response from server.");
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        }) ;
        // Each attempt waits up to 30 000 ms, with Volley's default retry count and backoff
        // multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                30*1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
}
    /**
     * Reads the region from tvLake when called, which is right after showPosition sets it, and
     * POSTs it as the marina search. The reply appends one FuelDetails per returned item to
     * DataFuel.
     */
    private void APICALL() {
        String tag_json_obj = "json_obj_req";
        // Stored in a field because getParams runs later, when Volley builds the body, and reads
        // it from there.
        region=tvLake.getText().toString();
        System.out.println("lake "+region);
        String url = "http://203.0.113.10/~app/api/masternetwork/marinas.json";
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST,
                 url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String object) {
                        // Closes the dialog opened by the tvLake watcher before parsing, so a bad
                        // reply still leaves the dialog closed.
                        progressDialog.cancel();
                        Log.d("response",object);
                    try {
                        JSONObject jsonObj = new JSONObject(object);
                        // getBoolean, and getInt for "pageno" and "result", throw when a key is
                        // missing. The catch then leaves DataFuel empty for this region.
                        boolean success = jsonObj.getBoolean("success");
                        jsonObj.getInt("pageno");
                        jsonObj.getInt("result");
                        System.out.println("success"+success);
                        // "data" is read before success is checked, so a reply with success false
                        // must still carry a "data" array, or it goes to the catch.
                        JSONArray jsnArr = jsonObj.getJSONArray("data");
                     // Only a true success adds marinas. On false, DataFuel stays empty and the
                     // marina dialog has nothing to list.
                     if(success==true)
                     {
                        for (int i = 0; i < jsnArr.length(); i++) {
                            JSONObject main = jsnArr.getJSONObject(i);
                            // Every item needs id, marina_name, gas, diesel, phone and website.
                            // The first item missing one throws and ends the loop, and the marinas
                            // added before it stay.
                            fueldetails = new FuelDetails();
                            fueldetails.setID(main.getInt("id"));
                            fueldetails.setMarina(main.getString("marina_name"));
                            // A JSON null price is kept as null, which showMarina shows as "Not Available".
                            fueldetails.setGasPrice(main.get("gas") == JSONObject.NULL ? null : main.getString("gas"));
                            fueldetails.setDieselPrice(main.get("diesel") == JSONObject.NULL ? null : main.getString("diesel"));
                            fueldetails.setPhoneNumber(main.getString("phone"));
                            fueldetails.setWebsite(main.getString("website"));
                            DataFuel.add(fueldetails);
                        }
                        System.out.println("JSONRESPONSE" +jsonObj.toString());
                     }
                     }
                    catch (JSONException e) {
                        // Parse errors are only printed; the user sees no message, only an empty
                        // or partial marina list.
                        e.printStackTrace();
                    }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // The user may have left this screen, and the alert needs its activity.
                if (getActivity() == null)
                    return;
                progressDialog.cancel();
                AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                alertDialog.setTitle("Message");
                alertDialog.setMessage("We're unable to get the response from server.");
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        }) {
            // Sent as form fields: the first page, with limit 250 and the region name as the
            // search text.
            @Override
            protected Map<String,String> getParams(){
                Map<String, String> params = new HashMap<String, String>();
                params.put("limit","250");
                params.put("page","1");
                params.put("search",region);
                System.out.println("param "+params.toString());
                return params;
            }

        };
        // Same 30-second timeout and default retries as the region request.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                30*1000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);


   }
}
