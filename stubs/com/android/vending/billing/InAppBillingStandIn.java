// Stand-in for the Play billing service, bound in place of the real one by the start and the
// tests. It sells only the items its caller adds, and answers unpaid: a buy goes through only
// after a test's own call to letThrough, carrying the signature that call gives.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingStandIn extends IInAppBillingService.Stub {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_ITEM_UNAVAILABLE = 4;
	public static final int RESULT_ITEM_NOT_OWNED = 8;

	private final Context mContext;
	private final Map<String, String> mPrices = new LinkedHashMap<String, String>();
	private final ArrayList<String> mOwnedTokens = new ArrayList<String>();
	private String mSignature;
	private String mBuying;
	private int mOrders;

	public InAppBillingStandIn(Context context) {
		mContext = context;
	}

	public void addItem(String sku, String price) {
		mPrices.put(sku, price);
	}

	/** A test's call: the next buy goes through, signed with this signature. */
	public void letThrough(String signature) {
		mSignature = signature;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		// Each DETAILS_LIST entry holds only productId, type and price, where the Play service's
		// entries also carry title, description and more.
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (mPrices.containsKey(sku))
				details.add(json("productId", sku, "type", type, "price", mPrices.get(sku)));
		}
		Bundle answer = response(RESULT_OK);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		// Never answers item already owned, as the Play service does for an unconsumed purchase,
		// so the same sku can be bought again.
		if (!mPrices.containsKey(sku))
			return response(RESULT_ITEM_UNAVAILABLE);
		mBuying = sku;
		Bundle answer = response(RESULT_OK);
		Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, screen, PendingIntent.FLAG_IMMUTABLE));
		return answer;
	}

	/** What the purchase screen hands back once the player leaves it. */
	public Intent purchaseScreenResult() {
		if (mSignature == null || mBuying == null)
			return new Intent().putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
		String token = "token" + (++mOrders);
		mOwnedTokens.add(token);
		// The purchase data leaves out the developer payload, purchase time and purchase state
		// that Play's data carries.
		Intent result = new Intent().putExtra("RESPONSE_CODE", RESULT_OK)
				.putExtra("INAPP_PURCHASE_DATA", json("orderId", "order" + mOrders, "productId", mBuying, "purchaseToken", token))
				.putExtra("INAPP_DATA_SIGNATURE", mSignature);
		mSignature = null;
		mBuying = null;
		return result;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return mOwnedTokens.remove(purchaseToken) ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}

	private static String json(String... pairs) {
		JSONObject object = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2)
				object.put(pairs[i], pairs[i + 1]);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return object.toString();
	}
}
