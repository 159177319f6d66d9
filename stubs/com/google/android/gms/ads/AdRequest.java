// Stand-in for AdMob's ad request: the ad service is not rebuilt.
package com.google.android.gms.ads;

/**
 * No AdRequest.Builder, unlike AdMob.
 */
public class AdRequest {
}
