/*
 * Stand-in for Google Play's in-app billing service (version 3 of its interface), which can't be
 * had outside a device with the Play Store. It answers as the store does for a user who has paid
 * for nothing: nothing is owned, no sale can start, and consuming what isn't owned fails. Only a
 * test's own call to Stub.setOwned marks a product owned.
 */
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface IInAppBillingService {

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	class Stub implements IInAppBillingService {

		private static final int RESULT_OK = 0, BILLING_UNAVAILABLE = 3, DEVELOPER_ERROR = 5, ITEM_NOT_OWNED = 8;

		/** Owned skus by purchase type ("inapp" or "subs"); a product's purchase token is its sku. */
		private static final Map<String, ArrayList<String>> owned = new HashMap<String, ArrayList<String>>();

		/** Whatever binder the host hands over, the calls are answered here. */
		public static IInAppBillingService asInterface(IBinder binder) {
			return new Stub();
		}

		public static synchronized void setOwned(String type, String sku) {
			ownedOf(type).add(sku);
		}

		private static ArrayList<String> ownedOf(String type) {
			if (!owned.containsKey(type)) {
				owned.put(type, new ArrayList<String>());
			}
			return owned.get(type);
		}

		@Override
		public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", RESULT_OK);
			bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(ownedOf(type)));
			return bundle;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
			Bundle bundle = new Bundle();
			bundle.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE);
			return bundle;
		}

		/** An owned in-app product is used up; a subscription can't be consumed; anything else isn't owned. */
		@Override
		public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			if (ownedOf("inapp").remove(purchaseToken)) {
				return RESULT_OK;
			}
			return ownedOf("subs").contains(purchaseToken) ? DEVELOPER_ERROR : ITEM_NOT_OWNED;
		}
	}
}
