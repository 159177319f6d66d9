// Stand-in for Google Play Games services (play-services-games is not served). It signs in only
// the one player that its caller (the start or a test) gives with setPlayer, once that player has
// agreed on the sign-in screen, and keeps that player's achievements in memory.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GamesClient {
	public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";
	public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

	public interface Listener {
		void onConnected();

		void onConnectionFailed(Intent signInScreen);
	}

	private static String sPlayerId;
	private static String sPlayerName;
	private static boolean sAgreed;
	/**
	 * Unlocks and steps are shared by all players, and setPlayer doesn't clear them.
	 */
	private static final Set<String> sUnlocked = new HashSet<String>();
	private static final Map<String, Integer> sSteps = new HashMap<String, Integer>();

	private final Listener mListener;
	private boolean mConnected;

	public GamesClient(Listener listener) {
		mListener = listener;
	}

	/** The start's or a test's call: the one player who can sign in; null for none. */
	public static void setPlayer(String id, String name) {
		sPlayerId = id;
		sPlayerName = name;
		sAgreed = false;
	}

	/** What the sign-in screen hands back: the given player agrees; with none, it is cancelled. */
	public static int signInScreenResult() {
		sAgreed = sPlayerId != null;
		return sAgreed ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
	}

	public static boolean isUnlocked(String id) {
		return sUnlocked.contains(id);
	}

	public static int getSteps(String id) {
		return sSteps.containsKey(id) ? sSteps.get(id) : 0;
	}

	public void connect() {
		// Answers at once on the caller's thread, where Play's connect reports back
		// asynchronously.
		mConnected = sAgreed;
		if (mConnected)
			mListener.onConnected();
		else
			mListener.onConnectionFailed(new Intent(ACTION_SIGN_IN));
	}

	public void disconnect() {
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public void signOut() {
		sAgreed = false;
		mConnected = false;
	}

	public String getPlayerId() {
		return sPlayerId;
	}

	public String getPlayerName() {
		return sPlayerName;
	}

	public void unlockAchievement(String id) {
		sUnlocked.add(id);
	}

	public void incrementAchievement(String id, int steps) {
		// Steps add up with no total and never unlock the achievement, as Play's would at the
		// total.
		sSteps.put(id, getSteps(id) + steps);
	}

	public Intent getAchievementsIntent() {
		return new Intent(ACTION_ACHIEVEMENTS);
	}
}
