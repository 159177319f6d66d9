// Stand-in for AdMob's banner view: the ad service is not rebuilt, so it shows nothing.
package com.google.android.gms.ads;

/**
 * Not a View, unlike AdMob's.
 */
public class AdView {
	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
	}
}
