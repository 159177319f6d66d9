/*
 * Checks the calls native makes directly on NNative and GameApp, each on a freshly launched
 * GameApp with no Play Games player. Each test calls one entry point and reads the effect from
 * Robolectric's shadows: started intents, the black cover layer, the vibrator, the alarm and the
 * process, broadcasts and preferences, the SIM line, log lines and the back key.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/** The calls that the native game makes directly on NNative and GameApp. */
@RunWith(RobolectricTestRunner.class)
public class DirectCallsTest {
	private GameApp game;

	@Before
	public void launch() {
		game = Device.launch(null, null);
	}

	@Test
	public void openUrlAndEmail() {
		NNative.openURL("https://example.com/help");
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.com/help", view.getDataString());
		NNative.SendEmail("help@example.com");
		Intent mail = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertArrayEquals(new String[] { "help@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void blackCoverFromAnotherThread() throws Exception {
		// Child 2 of the content view is the layer for black covers; Start's report reads the same
		// child.
		ViewGroup black = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(2);
		// One call comes from a worker thread and one from the main thread, and both end up as
		// covers: the layer has two children once the looper has run.
		Thread caller = new Thread(game::ShowBlackView);
		caller.start();
		caller.join();
		game.ShowBlackView();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, black.getChildCount());
		// Each cover spans the full screen width.
		assertEquals(game.getResources().getDisplayMetrics().widthPixels, black.getChildAt(0).getLayoutParams().width);
		game.RemoveBlackView();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, black.getChildCount());
	}

	@Test
	public void vibrateRunsForTheGivenTime() {
		game.PlayVibrate(250);
		assertEquals(250, shadowOf(game.getSystemService(Vibrator.class)).getMilliseconds());
	}

	@Test
	public void restartSetsAnAlarmAndFinishes() {
		long now = System.currentTimeMillis();
		game.RestartApp();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(game.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		// The alarm is due about 3000 ms after the call; the 1000 ms delta absorbs the time the
		// call itself takes.
		assertEquals(now + 3000, alarm.getTriggerAtMs(), 1000);
		// The alarm relaunches the same component the game was started with.
		assertEquals(game.getIntent().getComponent(), shadowOf(alarm.operation).getSavedIntent().getComponent());
		assertTrue(game.isFinishing());
		// After finishing, the game kills its own process, which Robolectric records instead of
		// doing.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void shortcutIsBroadcastOnTheFirstCallOnly() {
		// The second call must not broadcast again; the pref entry "check" set to "exist" is what
		// marks the shortcut as made.
		game.CreateAppIcon();
		game.CreateAppIcon();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals(1, sent.size());
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.get(0).getAction());
		assertEquals("WeHeroes", sent.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals("com.nterfun.weheroes:drawable/icon",
				((Intent.ShortcutIconResource) sent.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)).resourceName);
		assertEquals("exist", game.getSharedPreferences("pref", Context.MODE_PRIVATE).getString("check", ""));
	}

	@Test
	public void phoneNumberIsTheSimsLineOne() {
		assertEquals("+821012345678", game.GetPhoneNumber());
	}

	@Test
	public void rootingLooksForSuFromTheFileSystemsRoot() throws Exception {
		File su = new File(Environment.getExternalStorageDirectory(), "system/xbin/su");
		assertTrue(su.getParentFile().mkdirs());
		assertTrue(su.createNewFile());
		// A file of that name in shared storage is no root, and this machine has no su.
		assertFalse(NNative.IsRooting());
		// Each path the check tries is logged under tag zealous with the prefix "RootingPath : ",
		// whose 14 characters substring(14) strips, so only absolute paths remain.
		List<String> paths = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("zealous")) {
			if (item.msg.startsWith("RootingPath : "))
				paths.add(item.msg.substring(14));
		}
		assertEquals(Arrays.asList("/system/bin/su", "/system/xbin/su", "/system/app/SuperUser.apk", "/data/data/com.noshufou.android.su"), paths);
	}

	@Test
	public void emulatorFollowsTheKernelVersion() {
		// os.version is restored in finally so that later tests in the same JVM see the real
		// kernel version.
		String kernel = System.getProperty("os.version");
		try {
			// This kernel string must read as an emulator, and the next one as a device.
			System.setProperty("os.version", "3.10.0+x86_64");
			assertTrue(NNative.IsEmulator());
			System.setProperty("os.version", "4.14.190-perf");
			assertFalse(NNative.IsEmulator());
		} finally {
			System.setProperty("os.version", kernel);
		}
	}

	@Test
	public void backKeyIsConsumed() {
		// The back key neither finishes GameApp nor starts another screen.
		game.onBackPressed();
		assertFalse(game.isFinishing());
		assertNull(shadowOf(game).getNextStartedActivity());
	}
}
