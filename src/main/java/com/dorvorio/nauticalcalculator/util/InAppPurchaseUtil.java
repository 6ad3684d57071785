/*
 * Drives in-app purchases through the Google Play billing service over a bound AIDL connection.
 * The constructor starts binding, but the service stub only arrives later in onServiceConnected,
 * so makePurchase and isPurchased need that connection in place first. makePurchase either reports
 * an already-owned SKU at once or launches the purchase screen. The activity must then pass its
 * onActivityResult arguments to handleIntentResult, which reads the SKU and consumable flag
 * remembered by makePurchase.
 */
package com.dorvorio.nauticalcalculator.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.dorvorio.nauticalcalculator.constants.Purchase;
import com.dorvorio.nauticalcalculator.listener.OnPurchaseCompletedListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseUtil implements ServiceConnection {

	/**
	 * Tags the purchase-screen launch so handleIntentResult can recognise its result.
	 */
	private final int REQUEST_CODE = 10001;

	private Activity activity;
	private IInAppBillingService billingService;
	private OnPurchaseCompletedListener listener;
	private String product_sku;
	private int responseCode;
	private boolean consumable;
	private Purchase purchase;

	public InAppPurchaseUtil(Activity activity, OnPurchaseCompletedListener listener) {
		this.activity = activity;
		this.listener = listener;
		initialize();
	}
	
	/**
	 * bindService returns before the connection exists. The intent is limited to the
	 * com.android.vending package so that only that app's service is bound.
	 */
	private void initialize(){
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		activity.bindService(intent, this, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Remembers the arguments for handleIntentResult, then checks ownership with API version 3 and
	 * a null continuation token, so only the first page of owned items is examined.
	 */
	public void makePurchase(String product_sku, boolean consumable, Purchase purchase) {

		this.consumable = consumable;
		this.purchase = purchase;
		this.product_sku = product_sku;
		
		if(product_sku != null) {
			try {
				Bundle ownedItems = billingService.getPurchases(3, activity.getPackageName(), purchase.getName(), null);

				responseCode = ownedItems.getInt("RESPONSE_CODE");
				if (responseCode == 0) {

					ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

					// An owned SKU is reported at once, with no purchase screen and no
					// consumption.
					if (ownedSkus.contains(product_sku)) {
						System.out.println("Product owned in util : " + product_sku);
						listener.onPurchaseCompleted(product_sku, consumable);
					} else {
						Bundle buyIntentBundle = billingService.getBuyIntent(3, activity.getPackageName(), product_sku, purchase.getName(), "");

						responseCode = buyIntentBundle.getInt("RESPONSE_CODE");
						if (responseCode == 0) {
							PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
							activity.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
						} else {
							Toast.makeText(activity, "Could not purchase the product at the moment.", Toast.LENGTH_LONG).show();
						}
					}
				} else {
					Toast.makeText(activity, "Could not get purchase information at the moment.", Toast.LENGTH_LONG).show();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		} else {
			// A null SKU skips the service entirely and reports null.
			System.out.println("Product null in util : " + product_sku);
			listener.onPurchaseCompleted(null, consumable);
		}
	}
	
	/**
	 * Returns false only for a cancelled result, whatever its request code. Results with other
	 * request codes or result codes return true without calling the listener.
	 */
	public boolean handleIntentResult(int requestCode, int resultCode, Intent data) {

		boolean consumed = true;
		
		if(requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			System.out.println("Is Consumable Product: : " + consumable);
			if(consumable) {
				
				try {
					System.out.println("In Consumable Product");
					String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
					// The purchase data extra is JSON, and its purchaseToken is what consumption
					// needs; the consume task calls the listener when it finishes.
					String purchase_token = new JSONObject(purchaseData).getString("purchaseToken");
					
					System.out.println("Value of product_sku in handle result to check: "+product_sku);
					
					new AsyncConsumePurchaseUtil(activity, billingService, product_sku, purchase_token, listener).execute();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				System.out.println("Product null in handle intent : " + product_sku);
				// Non-consumable purchases report the fixed sku_remove_ad string instead of the
				// remembered SKU.
				listener.onPurchaseCompleted("sku_remove_ad", consumable);
			}
		} else if(resultCode == Activity.RESULT_CANCELED) {
			listener.onPurchaseCompleted(null, consumable);
			consumed = false;
		}
		return consumed;
	}
	
	/**
	 * Overwrites the remembered consumable flag and purchase type but not the SKU, so calling it
	 * between makePurchase and handleIntentResult changes how the result is handled. Returns false
	 * for a null SKU, a non-zero response code or a RemoteException.
	 */
	public boolean isPurchased(String product_sku, boolean consumable, Purchase purchase) {
		this.consumable = consumable;
		this.purchase = purchase;
		
		if(product_sku != null) {
			try {
				Bundle ownedItems = billingService.getPurchases(3, activity.getPackageName(), purchase.getName(), null);

				responseCode = ownedItems.getInt("RESPONSE_CODE");
				if (responseCode == 0) {
					ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");

					if (ownedSkus.contains(product_sku)) {
						return true;
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		
		return false;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		billingService = IInAppBillingService.Stub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		billingService = null;
	}
	
	/**
	 * Unbinds only when a connection has been made.
	 */
	public void stopBillingService() {
		if (billingService != null) {
			activity.unbindService(this);
		}
	}
}
