/*
 * Consumes one purchase token off the UI thread while a progress dialog is shown. When the call
 * finishes, it dismisses the dialog and reports to the listener, always with the consumable flag
 * set. The dialog is created in onPreExecute and cancelled in onPostExecute, and both run on the
 * UI thread.
 */
package com.dorvorio.nauticalcalculator.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.dorvorio.nauticalcalculator.listener.OnPurchaseCompletedListener;

public class AsyncConsumePurchaseUtil extends AsyncTask<Void, Void, Void> {
	
	private Activity activity;
	private ProgressDialog progressDialog;
	private OnPurchaseCompletedListener listener;
	private IInAppBillingService billingService;
	private String product_sku, purchase_token;
	/**
	 * Holds the billing response code, which stays 0 if the remote call throws.
	 */
	private int response;

	public AsyncConsumePurchaseUtil(Activity activity, IInAppBillingService billingService, String product_sku, String purchase_token, OnPurchaseCompletedListener listener) {
		this.activity = activity;
		this.billingService = billingService;
		this.product_sku = product_sku;
		this.purchase_token = purchase_token;
		this.listener = listener;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(activity, "", "Please wait...");
	}
	
	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			response = billingService.consumePurchase(3, activity.getPackageName(), purchase_token);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		progressDialog.cancel();
		
		// Only response 5 reports the SKU; any other value, including the 0 left after a
		// RemoteException, reports null.
		if(response == 5) {
			System.out.println("Product owned in onPost : " + product_sku);
			listener.onPurchaseCompleted(product_sku, true);
		} else {
			System.out.println("Product not owned in onPost : " + product_sku);
			listener.onPurchaseCompleted(null, true);
		}
	}

}
