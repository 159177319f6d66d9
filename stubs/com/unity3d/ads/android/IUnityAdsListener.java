// Stand-in for the Unity Ads listener interface (the ad service is not rebuilt).
package com.unity3d.ads.android;

public interface IUnityAdsListener {
	void onFetchCompleted();

	void onFetchFailed();

	void onShow();

	void onHide();

	void onVideoStarted();

	void onVideoCompleted(String itemKey, boolean skipped);
}
