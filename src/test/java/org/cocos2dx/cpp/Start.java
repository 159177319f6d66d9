/*
 * Runs GameApp under Robolectric as a program driven by system properties, and prints the log and
 * what the player would see after each call. The player and items properties set who signs in and
 * what billing sells. Each entry in calls is then found by name through reflection, on NNative as
 * a static method or else on the GameApp instance, invoked with arguments converted by parameter
 * type, and followed by Device.idle and report. report clears the toast, clipboard and broadcasts
 * it prints, so each report shows only what the latest call produced.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The program's start: Android (Robolectric) launches GameApp on the Device and prints the log.
 * -Dplayer=id;name is who may sign in to Play Games, -Ditems=id=price;... what the billing
 * stand-in sells, and -Dcalls the native game's calls, split by '|', each "Method arg,arg" on
 * NNative or else GameApp, the last argument taking the rest; "press -1" (or -2) is the player pressing a dialog's OK (or Cancel).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		// Sends every Log line, native callbacks included, to standard output.
		ShadowLog.stream = System.out;
		// With fewer than two parts, for instance an empty property, both id and name are null.
		String[] player = System.getProperty("player", "").split(";");
		GameApp game = Device.launch(player.length > 1 ? player[0] : null, player.length > 1 ? player[1] : null);
		for (String item : System.getProperty("items", "").split(";")) {
			// Entries without '=' are skipped; for "a=b=c" the price is only "b".
			if (item.contains("="))
				Device.billing.addItem(item.split("=")[0], item.split("=")[1]);
		}
		for (String call : System.getProperty("calls", "").split("\\|")) {
			if (call.isBlank())
				continue;
			String[] parts = call.trim().split(" ", 2);
			// The number is a button constant: -1 is OK and -2 is Cancel, AlertDialog's
			// BUTTON_POSITIVE and BUTTON_NEGATIVE.
			if (parts[0].equals("press")) {
				((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Integer.parseInt(parts[1])).performClick();
				Device.idle(game);
				continue;
			}
			Method method = find(NNative.class, parts[0]);
			// A static NNative method is invoked with a null target; only when NNative has no
			// method of that name does the call go to the GameApp instance.
			Object target = method == null ? game : null;
			method = method == null ? find(GameApp.class, parts[0]) : method;
			// Limiting the split to the parameter count lets the last argument keep its commas, so
			// "ShowToast a,b" passes "a,b" to the single parameter.
			String[] args = parts.length > 1 ? parts[1].split(",", method.getParameterCount()) : new String[0];
			Object[] values = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				Class<?> type = method.getParameterTypes()[i];
				// Only int and boolean are converted; every other parameter gets the raw string.
				values[i] = type == int.class ? Integer.valueOf(args[i]) : type == boolean.class ? Boolean.valueOf(args[i]) : args[i];
			}
			// A void method prints "returns null".
			System.out.println("> " + call + " returns " + method.invoke(target, values));
			Device.idle(game);
			report(game);
		}
	}

	private static Method find(Class<?> type, String name) {
		// getMethods lists public methods only, inherited ones included, and the first one with a
		// matching name wins, so overloads are never chosen between.
		for (Method method : type.getMethods()) {
			if (method.getName().equals(name))
				return method;
		}
		return null;
	}

	/** Prints what the player would see: where each web view and close button stands, the newest dialog and toast, the clipboard, started intents. */
	private static void report(GameApp game) {
		ViewGroup content = game.findViewById(android.R.id.content);
		System.out.println("  screen: " + ((ViewGroup) content.getChildAt(1)).getChildCount() + " in the web layer, "
				+ ((ViewGroup) content.getChildAt(2)).getChildCount() + " black views" + (game.isFinishing() ? ", finishing" : ""));
		ViewGroup web = (ViewGroup) content.getChildAt(1);
		for (int i = 0; i < web.getChildCount(); i++) {
			// A RelativeLayout in the web layer holds the close button as child 0, which is
			// reported in the layout's place.
			View view = web.getChildAt(i) instanceof RelativeLayout ? ((ViewGroup) web.getChildAt(i)).getChildAt(0) : web.getChildAt(i);
			int[] at = new int[2];
			view.getLocationOnScreen(at);
			// Robolectric's WebView measures nothing: its size is the one it was added with.
			boolean page = view instanceof WebView;
			System.out.println("  " + view.getClass().getSimpleName() + " at " + at[0] + "," + at[1] + ", "
					+ (page ? view.getLayoutParams().width : view.getWidth()) + "x" + (page ? view.getLayoutParams().height : view.getHeight()));
		}
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(game.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		// The delay is printed relative to now, so RestartApp shows about 3000 ms.
		if (alarm != null)
			System.out.println("  alarm in " + (alarm.getTriggerAtMs() - System.currentTimeMillis()) + " ms: " + shadowOf(alarm.operation).getSavedIntent());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			TextView message = dialog.findViewById(android.R.id.message);
			System.out.println("  dialog showing: " + dialog.getClass().getSimpleName() + (message == null ? "" : " \"" + message.getText() + "\""));
		}
		if (ShadowToast.getLatestToast() != null)
			System.out.println("  toast: " + ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.nterfun.weheroes.R.id.c2dmtoast)).getText());
		// Reset so that the next report prints a toast only if a new one was shown.
		ShadowToast.reset();
		ClipboardManager clip = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
		if (clip.hasPrimaryClip())
			System.out.println("  clipboard: " + clip.getPrimaryClip().getItemAt(0).getText());
		clip.clearPrimaryClip();
		Intent intent;
		// Drains the queue so each started intent is printed once.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			System.out.println("  started: " + intent + " " + intent.getExtras());
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
			System.out.println("  service: " + intent);
		for (Intent broadcast : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			System.out.println("  broadcast: " + broadcast + " " + broadcast.getExtras());
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
	}
}
