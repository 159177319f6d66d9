/*
 * Drives Play Games through NNative's GP_ calls and checks the native callbacks and the connection
 * state; Device gives GamesClient the player for each test. Device.idle answers the sign-in
 * screen, so a login completes only after idle. Each native line reads result, request code, data.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.GamesClient;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Google Play Games through NNative's GP_ calls and GameApp's lifecycle, over the sign-in stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GooglePlusTest {
	@Test
	public void loginUserInfoAndLogout() {
		GameApp game = Device.launch("p-42", "Mina");
		// Launch does not connect, because no login has been asked for yet.
		assertFalse(NNative.GP_GetHasToken());
		NNative.GP_Login();
		Device.idle(game);
		NNative.GP_GetUserInfo();
		Device.idle(game);
		assertTrue(NNative.GP_GetHasToken());
		// The login report carries the player id and the user-info report carries "id;name";
		// earlier log entries are not checked here.
		assertEquals(Arrays.asList("nativeGooglePlusCallback(0, 19, p-42)", "nativeGooglePlusCallback(0, 22, p-42;Mina)"),
				Device.nativeLog().subList(3, 5));

		NNative.GP_Logout();
		Device.idle(game);
		assertFalse(NNative.GP_GetHasToken());
		assertEquals("nativeGooglePlusCallback(0, 20, null)", Device.nativeLog().get(5));
	}

	@Test
	public void connectionFollowsTheActivitysLife() {
		GameApp game = Device.launch("p-7", "Jun");
		NNative.GP_Login();
		Device.idle(game);
		// Stopping disconnects, and starting again reconnects because the earlier login left the
		// sign-in wish set.
		Device.controller.pause().stop();
		assertFalse(NNative.GP_GetHasToken());
		Device.controller.start().resume();
		assertTrue(NNative.GP_GetHasToken());
	}

	@Test
	public void signInWithNoPlayerFails() {
		GameApp game = Device.launch(null, null);
		ShadowLog.clear();
		// The unlock fails at once, before idle answers the sign-in screen, so its failure (23) is
		// logged ahead of the failed login (19).
		NNative.GP_Login();
		NNative.GP_UnlockAchievement("first_win");
		Device.idle(game);
		assertEquals(Arrays.asList("nativeGooglePlusCallback(1, 23, null)", "nativeGooglePlusCallback(1, 19, null)"), Device.nativeLog());
		assertFalse(NNative.GP_GetHasToken());
	}

	@Test
	public void achievementsReachTheServiceAndTheScreenOpens() {
		GameApp game = Device.launch("p-9", "Ara");
		NNative.GP_Login();
		Device.idle(game);
		ShadowLog.clear();
		NNative.GP_UnlockAchievement("first_win");
		NNative.GP_IncrementAchievement("hundred_wins", 3);
		NNative.GP_ShowAchievement();
		Device.idle(game);
		// GamesClient records the unlock and the steps, which shows the calls reached the client
		// and not only the callbacks.
		assertTrue(GamesClient.isUnlocked("first_win"));
		assertEquals(3, GamesClient.getSteps("hundred_wins"));
		assertEquals(GamesClient.ACTION_ACHIEVEMENTS, shadowOf(game).getNextStartedActivityForResult().intent.getAction());
		assertEquals(Arrays.asList("nativeGooglePlusCallback(0, 23, first_win)", "nativeGooglePlusCallback(0, 24, hundred_wins)",
				"nativeGooglePlusCallback(0, 25, null)"), Device.nativeLog());
	}
}
