/*
 * Prepares Robolectric's device for GameApp and drives it the way Android and the player would.
 * launch sets the Android ID, the SIM country and line-one number, gives GamesClient its player,
 * routes the billing bind intent to an InAppBillingStandIn and builds GameApp through setup. idle
 * runs the main looper, finishes web page loads and answers the sign-in and purchase screens that
 * GameApp started for result. The static billing and controller fields are shared with the tests,
 * which must call launch first.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.vending.billing.InAppBillingStandIn;
import com.google.android.gms.games.GamesClient;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The device around GameApp, for the start and the tests: it has an Android ID and a SIM, binds
 * the billing stand-in for GameApp's bind intent, launches GameApp as Android does, and answers
 * the sign-in and purchase screens that GameApp starts for result as their stand-ins would.
 */
public class Device {
	public static InAppBillingStandIn billing;
	public static ActivityController<GameApp> controller;
	/**
	 * The last purchase request already answered; getLastIntentSenderRequest keeps returning the
	 * same request, so this stops it from being answered twice.
	 */
	private static ShadowActivity.IntentSenderRequest answeredBuy;

	/** Launches GameApp; playerId and playerName are who may sign in to Play Games, or null. */
	public static GameApp launch(String playerId, String playerName) {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00d2a9c3b7e4");
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("kr");
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("+821012345678");
		// The tests that need sign-in to fail pass a null player.
		GamesClient.setPlayer(playerId, playerName);
		billing = new InAppBillingStandIn(app);
		// Matches the intent GameApp binds with, so that its bindService for this intent connects
		// to billing.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "InAppBillingService"), billing);
		// setup runs create, start and resume, so GameApp is running when launch returns.
		controller = Robolectric.buildActivity(GameApp.class).setup();
		GameApp game = controller.get();
		idle(game);
		return game;
	}

	/** Runs what was posted; web pages finish loading and the screens started for result answer. */
	public static void idle(GameApp game) {
		shadowOf(Looper.getMainLooper()).idle();
		for (View view : views(game.getWindow().getDecorView(), new ArrayList<View>())) {
			String url = view instanceof WebView ? shadowOf((WebView) view).getLastLoadedUrl() : null;
			// The tag marks a view whose page has been finished, so each web view gets
			// onPageFinished once; a later URL loaded in the same view is not finished again.
			if (url != null && view.getTag() == null) {
				view.setTag(url);
				shadowOf((WebView) view).getWebViewClient().onPageFinished((WebView) view, url);
			}
		}
		// Peeked first so that another screen, such as the achievements screen, stays queued for
		// the test to read.
		ShadowActivity.IntentForResult started = shadowOf(game).peekNextStartedActivityForResult();
		if (started != null && GamesClient.ACTION_SIGN_IN.equals(started.intent.getAction())) {
			shadowOf(game).getNextStartedActivityForResult();
			// The answer's result code comes from GamesClient.signInScreenResult, with no data.
			shadowOf(game).callOnActivityResult(started.requestCode, GamesClient.signInScreenResult(), null);
		}
		ShadowActivity.IntentSenderRequest buy = shadowOf(game).getLastIntentSenderRequest();
		if (buy != null && buy != answeredBuy) {
			answeredBuy = buy;
			// Answered RESULT_OK with the intent that billing.purchaseScreenResult builds, which
			// carries the purchase screen's response.
			shadowOf(game).callOnActivityResult(buy.requestCode, Activity.RESULT_OK, billing.purchaseScreenResult());
		}
		// Runs the looper again for whatever the answers posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the native stand-in has logged, one call a line. */
	public static List<String> nativeLog() {
		List<String> lines = new ArrayList<String>();
		// Tag cocos2dcpp holds one entry per native callback, as the tests' expected lines show.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dcpp"))
			lines.add(item.msg);
		return lines;
	}

	public static List<View> views(View view, List<View> found) {
		// Adds each view before its children, giving a depth-first pre-order walk appended to
		// found, which is also returned.
		found.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				views(((ViewGroup) view).getChildAt(i), found);
		}
		return found;
	}
}
