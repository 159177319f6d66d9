/*
 * Fetches prices, starts purchases and consumes verified purchases through Play's in-app billing
 * service, and reports every outcome to native through Report. mServiceConn fills and clears
 * mService as the service binds and unbinds. While mService is null, ItemPrice and Purchase throw,
 * catch the exception and report 3. Initialize must run before a purchase can succeed, because
 * Verify refuses a null key. Purchase remembers the product in m_strPurchasing so that
 * ActivityResult, called later with the purchase screen's answer, can report under that id.
 */
package com.InApp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.cocos2dx.cpp.GameApp;
import org.cocos2dx.cpp.NNative;
import org.json.JSONObject;

/**
 * Play in-app billing (version 3) over the service that GameApp binds with mServiceConn. Every
 * answer goes to native as NNative.nativeMarblesCallback(GameApp.NSuperBattle_Event_InApp, value,
 * result): result is 0 on success, else the billing response code (6 when the signature is
 * refused). A price answers "productId;price" for each listed item, a purchase its productId.
 */
public class NGoogleInApp
{
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
	
	private IInAppBillingService mService;
	private String m_strPublicKey;
	private String m_strPurchasing;
	
	public ServiceConnection mServiceConn = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			mService = IInAppBillingService.Stub.asInterface(service);
		}
		
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			mService = null;
		}
	};
	
	public void Initialize(String strPublicKey)
	{
		m_strPublicKey = strPublicKey;
	}
	
	/**
	 * strItemList is the product ids separated by ','.
	 */
	public void ItemPrice(String strItemList)
	{
		// split keeps the caller's order, which is also the order of the reports below; an inner
		// empty entry such as the middle of "a,,b" becomes an id of its own and gets its own
		// report.
		ArrayList<String> items = new ArrayList<String>(Arrays.asList(strItemList.split(",")));
		HashMap<String, String> prices = new HashMap<String, String>();
		// Starts as 3 so that an exception before the service answers, for instance while mService
		// is still null, reports every item as billing unavailable.
		int nResult = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
		try
		{
			Bundle query = new Bundle();
			query.putStringArrayList("ITEM_ID_LIST", items);
			// 3 is the billing API version, passed on every call in this class.
			Bundle details = mService.getSkuDetails(3, GameApp.GetInstance().getPackageName(), "inapp", query);
			nResult = details.getInt("RESPONSE_CODE");
			if(nResult == BILLING_RESPONSE_RESULT_OK)
			{
				for(String strDetail : details.getStringArrayList("DETAILS_LIST"))
				{
					JSONObject detail = new JSONObject(strDetail);
					// Keyed by productId, so ids the service leaves out stay absent and get the
					// failure report below. A JSON error stops the loop but keeps the prices read
					// so far, with nResult already 0.
					prices.put(detail.getString("productId"), detail.getString("price"));
				}
			}
		}
		catch(Exception e)
		{
			Log.e("IAP", "ItemPrice", e);
		}
		
		// Reports one line per requested id, in request order. For "gem_500,gem_x" with only
		// gem_500 known, this gives "gem_500;$4.99" with 0 and then "gem_x;" with 4, because an OK
		// answer that lacks an id becomes item unavailable; any other code is passed on unchanged.
		for(String strItem : items)
		{
			if(prices.containsKey(strItem))
				Report(strItem + ";" + prices.get(strItem), BILLING_RESPONSE_RESULT_OK);
			else
				Report(strItem + ";", nResult == BILLING_RESPONSE_RESULT_OK ? BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE : nResult);
		}
	}
	
	public void Purchase(String strProductID)
	{
		// Stored before the call so ActivityResult can report the product; a new Purchase
		// overwrites it, so only one purchase is tracked at a time.
		m_strPurchasing = strProductID;
		int nResult = BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE;
		try
		{
			Bundle buy = mService.getBuyIntent(3, GameApp.GetInstance().getPackageName(), strProductID, "inapp", "");
			nResult = buy.getInt("RESPONSE_CODE");
			if(nResult == BILLING_RESPONSE_RESULT_OK)
			{
				PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
				// Returning here leaves the report to ActivityResult, which receives the purchase
				// screen's answer under this request code.
				GameApp.GetInstance().startIntentSenderForResult(pendingIntent.getIntentSender(), GameApp.eNSuperBattle_Result_Code_InApp_Google, new Intent(), 0, 0, 0);
				return;
			}
		}
		catch(Exception e)
		{
			Log.e("IAP", "Purchase", e);
		}
		// Reached on a non-OK response, such as 4 for an unknown id, or on an exception, so native
		// hears of the failure at once and no screen opens.
		Report(strProductID, nResult);
	}
	
	/**
	 * The purchase screen's answer. A purchase is consumed only when its data verifies against
	 * the public key given to Initialize.
	 */
	public void ActivityResult(int nRequestCode, int resultCode, Intent data)
	{
		// A missing intent or a missing RESPONSE_CODE counts as 6. A cancelled screen or a
		// non-zero code skips verification and is reported as it stands.
		int nResult = data == null ? BILLING_RESPONSE_RESULT_ERROR : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_ERROR);
		if(resultCode == Activity.RESULT_OK && nResult == BILLING_RESPONSE_RESULT_OK)
		{
			String strData = data.getStringExtra("INAPP_PURCHASE_DATA");
			// Reset to 6 so that a failed verification or an exception reports an error; only
			// consumePurchase's own response can replace it.
			nResult = BILLING_RESPONSE_RESULT_ERROR;
			try
			{
				if(Verify(strData, data.getStringExtra("INAPP_DATA_SIGNATURE")))
				{
					JSONObject purchase = new JSONObject(strData);
					// Consuming uses the purchaseToken from the verified data so the product can
					// be bought again; its response code, 0 on success, is what native receives.
					nResult = mService.consumePurchase(3, GameApp.GetInstance().getPackageName(), purchase.getString("purchaseToken"));
				}
			}
			catch(Exception e)
			{
				Log.e("IAP", "ActivityResult", e);
			}
		}
		// Every path through this method ends in exactly one report under the product remembered
		// by Purchase.
		Report(m_strPurchasing, nResult);
	}
	
	private boolean Verify(String strData, String strSignature) throws Exception
	{
		if(m_strPublicKey == null || strData == null || strSignature == null)
			return false;
		// The key is a Base64 X.509 RSA public key. A malformed key or signature throws here or
		// below, and ActivityResult catches that and reports 6.
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(m_strPublicKey, Base64.DEFAULT)));
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initVerify(key);
		// The signature covers the exact UTF-8 bytes of the purchase JSON, which is why
		// verification runs on the raw string before any parsing.
		signature.update(strData.getBytes("UTF-8"));
		return signature.verify(Base64.decode(strSignature, Base64.DEFAULT));
	}
	
	private void Report(String strValue, int nResult)
	{
		NNative.nativeMarblesCallback(GameApp.NSuperBattle_Event_InApp, strValue, nResult);
	}
}
