// Stand-in for Unity Ads (the ad service is not rebuilt): init counts as a completed fetch, any
// zone can be chosen after it, and show plays a "video" by telling the listener each step at once.
package com.unity3d.ads.android;

import android.app.Activity;

public class UnityAds {
	private static Activity sActivity;
	private static IUnityAdsListener sListener;
	private static boolean sFetched;
	private static String sZone;

	public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
		sActivity = activity;
		sListener = listener;
		sFetched = true;
		// Reports the fetch before init returns, where the real SDK fetches over the network
		// later.
		listener.onFetchCompleted();
	}

	/**
	 * Does nothing here.
	 */
	public static void setDebugMode(boolean debug) {
	}

	public static void setTestMode(boolean test) {
	}

	public static void setListener(IUnityAdsListener listener) {
		sListener = listener;
	}

	public static void changeActivity(Activity activity) {
		sActivity = activity;
	}

	public static boolean setZone(String zone) {
		if (!sFetched)
			return false;
		sZone = zone;
		return true;
	}

	public static String getZone() {
		return sZone;
	}

	public static boolean canShow() {
		return sFetched && sActivity != null && sZone != null;
	}

	public static boolean show() {
		if (!canShow())
			return false;
		sListener.onShow();
		sListener.onVideoStarted();
		sListener.onVideoCompleted(sZone, false);
		sListener.onHide();
		return true;
	}
}
