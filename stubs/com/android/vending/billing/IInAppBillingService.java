// Stand-in for the Play billing service's interface (version 3), with only the calls that
// com.InApp.NGoogleInApp makes. The service itself can't be had: see InAppBillingStandIn.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {
	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {
		public static IInAppBillingService asInterface(IBinder binder) {
			// Only casts; generated AIDL code wraps a remote binder in a proxy instead.
			return (IInAppBillingService) binder;
		}
	}
}
