/*
 * Checks the calls native posts through NNative; they take effect only after GameApp's handler
 * runs on the main looper, so each test idles before reading results. Web views live in content
 * child 1 and are followed from placement through page load, link handling and the close button to
 * removal. Other tests cover message boxes, the clipboard, the toast, the indicator, Unity Ads and
 * the cross-sell launch. Native callbacks are read from Device.nativeLog after ShadowLog is
 * cleared at launch.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nterfun.weheroes.R;
import com.unity3d.ads.android.UnityAds;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The calls that the native game posts through NNative, received by GameApp's handler. */
@RunWith(RobolectricTestRunner.class)
public class PostedCallsTest {
	private GameApp game;

	@Before
	public void launch() {
		game = Device.launch(null, null);
		ShadowLog.clear();
	}

	private ViewGroup webLayer() {
		// Child 1 of the content view holds the web views and, when a close button is wanted, a
		// layout holding that button.
		return (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(1);
	}

	private static void touch(View view, int action) {
		// A one-pointer event at 1,1, inside the button's bounds.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
	}

	@Test
	public void webViewIsPlacedLoadsAndReportsItsPage() {
		// The arguments are in the game's own units: these values place the view's left and top at
		// half the screen and make its size a quarter, so 568 across maps to half the width and
		// 284 to a quarter.
		NNative.ShowWebView(568, 320, 284, 160, true);
		NNative.UpdateURL("https://example.com/news");
		// Only the looper runs here, not Device.idle, so the page has not finished loading yet.
		shadowOf(Looper.getMainLooper()).idle();
		DisplayMetrics metrics = game.getResources().getDisplayMetrics();
		WebView view = (WebView) webLayer().getChildAt(0);
		assertEquals(metrics.widthPixels / 2f, view.getX(), 1);
		assertEquals(metrics.heightPixels / 2f, view.getY(), 1);
		assertEquals(metrics.widthPixels / 4, view.getLayoutParams().width, 1);
		assertEquals(metrics.heightPixels / 4, view.getLayoutParams().height, 1);
		assertEquals("https://example.com/news", shadowOf(view).getLastLoadedUrl());
		Button close = (Button) ((ViewGroup) webLayer().getChildAt(1)).getChildAt(0);
		// The close button stays hidden until the first page finishes.
		assertEquals(View.INVISIBLE, close.getVisibility());
		// Before the first page finishes, links stay inside the web view.
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/in"));

		Device.idle(game);
		// After onPageFinished the button shows, and the page's URL is reported with event 0.
		assertEquals(View.VISIBLE, close.getVisibility());
		// The close button stands at the web view's top right corner, 2/15 of the screen wide.
		int[] at = new int[2];
		close.getLocationOnScreen(at);
		assertEquals(view.getX() + view.getLayoutParams().width - metrics.widthPixels * 2 / 15f, at[0], 1);
		assertEquals(view.getY(), at[1], 1);
		assertEquals(Arrays.asList("nativeMarblesCallback(0, https://example.com/news, 0)"), Device.nativeLog());
		// After the first page, links go out to an ACTION_VIEW activity instead of loading in the
		// view.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://example.com/out"));
		assertEquals("https://example.com/out", shadowOf(game).getNextStartedActivity().getDataString());
		// Pressing alone reports nothing; only the release reports the close, as event 1.
		touch(close, MotionEvent.ACTION_DOWN);
		assertEquals(1, Device.nativeLog().size());
		touch(close, MotionEvent.ACTION_UP);
		assertEquals("nativeMarblesCallback(1, null, 0)", Device.nativeLog().get(1));

		NNative.RemoveWebView();
		Device.idle(game);
		// RemoveWebView empties the web layer.
		assertEquals(0, webLayer().getChildCount());
	}

	@Test
	public void webViewWithoutCloseButtonAndUrlGoesToTheNewestView() {
		// A y of 640 puts the view's top at 0, and in the test above 320 put it at half the
		// height, so y counts upward from the bottom to the view's top.
		NNative.ShowWebView(0, 640, 100, 100, false);
		NNative.ShowWebView(0, 640, 200, 200, false);
		NNative.UpdateURL("https://example.com/second");
		Device.idle(game);
		// The second ShowWebView adds a view rather than replacing the first, and UpdateURL loads
		// into the newest view only.
		assertEquals(2, webLayer().getChildCount());
		assertEquals(0f, ((WebView) webLayer().getChildAt(1)).getY(), 0);
		assertNull(shadowOf((WebView) webLayer().getChildAt(0)).getLastLoadedUrl());
		assertEquals("https://example.com/second", shadowOf((WebView) webLayer().getChildAt(1)).getLastLoadedUrl());
	}

	@Test
	public void messageBoxSendsEachButtonsIndex() {
		// The box's id comes back with the pressed button's index: Cancel (negative) is 1 and OK
		// (positive) is 0.
		NNative.CreateMessageBox(7, NMessageBox.NB_OKCANCEL, "Title", "Leave the game?", "Yes", "No");
		Device.idle(game);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Leave the game?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// The player cannot dismiss the box without pressing a button.
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("No", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		NNative.CreateMessageBox(8, NMessageBox.NB_OK, "Title", "Saved", "OK", "Cancel");
		Device.idle(game);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// NB_OK hides the second button.
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.idle(game);
		assertEquals(Arrays.asList("nativeMessageBoxCallback(7, 1)", "nativeMessageBoxCallback(8, 0)"), Device.nativeLog());
	}

	@Test
	public void clipboardGetsTheText() {
		NNative.CopyString2ClipBoard("code-1234");
		Device.idle(game);
		assertEquals("code-1234", game.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
	}

	@Test
	public void toastIsReusedWithNewText() {
		NNative.ShowToast("first");
		Device.idle(game);
		Toast toast = ShadowToast.getLatestToast();
		assertEquals(Gravity.CENTER, toast.getGravity());
		NNative.ShowToast("second");
		Device.idle(game);
		// The second text goes into the same Toast object, in its view with id c2dmtoast.
		assertSame(toast, ShadowToast.getLatestToast());
		assertEquals("second", ((TextView) toast.getView().findViewById(R.id.c2dmtoast)).getText());
	}

	@Test
	public void indicatorShowsOnceAndStops() {
		// A second start while the indicator shows adds no dialog, and stopping twice leaves it
		// hidden.
		NNative.StartIndicator();
		NNative.StartIndicator();
		Device.idle(game);
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		NNative.StopIndicator();
		NNative.StopIndicator();
		Device.idle(game);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void unityAdsChooseTheZoneAndReportTheEnd() {
		// Asking whether an ad can show also selects that type's zone; an unknown type, 5, answers
		// false and leaves the zone as it was.
		assertTrue(NNative.GetCanShowUnityAds(GameApp.eUNITY_ADS_TYPE_CASH));
		assertEquals("cashRewardVideo", UnityAds.getZone());
		assertFalse(NNative.GetCanShowUnityAds(5));
		assertEquals("cashRewardVideo", UnityAds.getZone());
		NNative.ShowUnityAds(GameApp.eUNITY_ADS_TYPE_MONEY);
		Device.idle(game);
		assertEquals("moneyRewardVideo", UnityAds.getZone());
		// The end of the ad reaches native as a single nativeUnityAdsEndCallback.
		assertEquals(Collections.singletonList("nativeUnityAdsEndCallback()"), Device.nativeLog());
	}

	@Test
	public void crossSellLaunchesThePackageElseTheDeepLinkElseTheUrl() {
		ComponentName other = new ComponentName("com.other.game", "com.other.game.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(game.getPackageManager()).addActivityIfNotPresent(other);
		shadowOf(game.getPackageManager()).addIntentFilterForActivity(other, launcher);

		// An installed package with a launcher activity is launched by its package.
		NNative.On6WavesXSellPopup("https://example.com/store", "com.other.game");
		Device.idle(game);
		assertEquals("com.other.game", shadowOf(game).getNextStartedActivity().getPackage());
		// A string that is not an installed package is started as a view of its own URI.
		NNative.On6WavesXSellPopup("https://example.com/store", "othergame://open");
		Device.idle(game);
		assertEquals("othergame://open", shadowOf(game).getNextStartedActivity().getDataString());
		// An empty second argument falls back to opening the first URL.
		NNative.On6WavesXSellPopup("https://example.com/store", "");
		Device.idle(game);
		assertEquals("https://example.com/store", shadowOf(game).getNextStartedActivity().getDataString());
	}
}
