/*
 * Keeps a GamesClient connection for Play Games sign-in and achievements, reporting each outcome
 * to native through Callback. The activity's lifecycle drives it: onCreate builds the client and
 * restores the two flags, onStart and onResume reconnect when the player asked to sign in, and
 * onStop and onDestroy disconnect. A failed connection opens the sign-in screen once, and
 * onActivityResult then either connects again or reports a failed login. Achievement and user-info
 * requests fail at once when not connected; they do not wait for a connection.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.games.GamesClient;

/**
 * Google Play Games sign-in and achievements. Every request answers through
 * NNative.nativeGooglePlusCallback(result, the request's NNative.e_GooglePlus_* code, data).
 * A sign-in that needs the player goes through the sign-in screen, started for result and
 * finished in onActivityResult.
 */
public class NGooglePlus implements GamesClient.Listener
{
	/**
	 * Results sent to native: success is 0, failure is 1.
	 */
	public static final int e_GooglePlus_Result_Success = 0;
	public static final int e_GooglePlus_Result_Fail = 1;
	
	/**
	 * Request codes for startActivityForResult; only eRequest_SignIn is acted on in
	 * onActivityResult.
	 */
	public static final int eRequest_SignIn = 9001;
	public static final int eRequest_Achievements = 9002;
	
	private GamesClient m_Client;
	// The player asked to be signed in, so the connection is kept over the activity's life.
	private boolean m_bSignIn = false;
	// The sign-in screen is open; no second one is started.
	private boolean m_bResolving = false;
	
	public void onCreate(Bundle savedInstanceState)
	{
		// onCreate must run before any other method, because every other method uses m_Client.
		m_Client = new GamesClient(this);
		if(savedInstanceState != null)
		{
			// Restored so that a sign-in screen already open when the activity was recreated is
			// not started a second time, and so the player's wish to be signed in survives.
			m_bSignIn = savedInstanceState.getBoolean("GooglePlusSignIn");
			m_bResolving = savedInstanceState.getBoolean("GooglePlusResolving");
		}
	}
	
	public void onStart()
	{
		Reconnect();
	}
	
	public void onResume()
	{
		Reconnect();
	}
	
	public void onStop()
	{
		// Disconnecting leaves m_bSignIn set, so the next onStart connects again.
		m_Client.disconnect();
	}
	
	public void onDestroy()
	{
		m_Client.disconnect();
		// Clearing the flag lets a later activity instance open the sign-in screen again.
		m_bResolving = false;
	}
	
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putBoolean("GooglePlusSignIn", m_bSignIn);
		outState.putBoolean("GooglePlusResolving", m_bResolving);
	}
	
	public void onActivityResult(int nRequestCode, int resultCode, Intent data)
	{
		// Other codes, such as eRequest_Achievements from the achievements screen, pass through
		// unanswered.
		if(nRequestCode != eRequest_SignIn)
			return;
		m_bResolving = false;
		if(resultCode == Activity.RESULT_OK)
		{
			// Connecting again after the player signed in leads to onConnected and the login
			// report.
			m_Client.connect();
		}
		else
		{
			// A cancelled sign-in drops the wish to be signed in, so onStart and onResume stop
			// retrying.
			m_bSignIn = false;
			Callback(e_GooglePlus_Result_Fail, NNative.e_GooglePlus_Account_LogIn, null);
		}
	}
	
	public boolean GetHasToken()
	{
		return m_Client.isConnected();
	}
	
	public void Login()
	{
		m_bSignIn = true;
		// When already connected, the login is reported at once with the player id instead of
		// connecting again. While the sign-in screen is open nothing new is started; its answer
		// finishes the login.
		if(m_Client.isConnected())
			onConnected();
		else if(!m_bResolving)
			m_Client.connect();
	}
	
	public void Logout()
	{
		// Clearing m_bSignIn before signing out keeps Reconnect from signing back in on the next
		// start or resume.
		m_bSignIn = false;
		m_Client.signOut();
		Callback(e_GooglePlus_Result_Success, NNative.e_GooglePlus_Account_LogOut, null);
	}
	
	public void Unregister()
	{
		m_bSignIn = false;
		m_Client.signOut();
		Callback(e_GooglePlus_Result_Success, NNative.e_GooglePlus_Account_Unregister, null);
	}
	
	/**
	 * Data is "id;name".
	 */
	public void GetUserInfo()
	{
		if(CheckSignedIn(NNative.e_GooglePlus_Account_GetUserInfo))
			Callback(e_GooglePlus_Result_Success, NNative.e_GooglePlus_Account_GetUserInfo, m_Client.getPlayerId() + ";" + m_Client.getPlayerName());
	}
	
	public void UnlockAchievement(String strID)
	{
		if(CheckSignedIn(NNative.e_GooglePlus_UnlockAchievement))
		{
			m_Client.unlockAchievement(strID);
			// Success is reported as soon as the call is handed to the client; the client's own
			// outcome is not awaited.
			Callback(e_GooglePlus_Result_Success, NNative.e_GooglePlus_UnlockAchievement, strID);
		}
	}
	
	public void IncrementAchievement(String strID, int nCount)
	{
		if(CheckSignedIn(NNative.e_GooglePlus_IncrementAchievement))
		{
			m_Client.incrementAchievement(strID, nCount);
			Callback(e_GooglePlus_Result_Success, NNative.e_GooglePlus_IncrementAchievement, strID);
		}
	}
	
	public void ShowAchievement()
	{
		if(CheckSignedIn(NNative.e_GooglePlus_ShowAchievement))
		{
			// The achievements screen answers with eRequest_Achievements, which onActivityResult
			// ignores.
			GameApp.GetInstance().startActivityForResult(m_Client.getAchievementsIntent(), eRequest_Achievements);
			Callback(e_GooglePlus_Result_Success, NNative.e_GooglePlus_ShowAchievement, null);
		}
	}
	
	@Override
	public void onConnected()
	{
		Callback(e_GooglePlus_Result_Success, NNative.e_GooglePlus_Account_LogIn, m_Client.getPlayerId());
	}
	
	@Override
	public void onConnectionFailed(Intent signInScreen)
	{
		// Both the first connection attempt and a later reconnect can fail while the screen is
		// already open; this check keeps it to a single screen.
		if(m_bResolving)
			return;
		m_bResolving = true;
		GameApp.GetInstance().startActivityForResult(signInScreen, eRequest_SignIn);
	}
	
	private void Reconnect()
	{
		// Connects only when the player asked to sign in, no sign-in screen is open and no
		// connection exists, so lifecycle calls never start a sign-in on their own.
		if(m_bSignIn && !m_bResolving && !m_Client.isConnected())
			m_Client.connect();
	}
	
	/**
	 * Reports a failure for nRequest when no player is signed in.
	 */
	private boolean CheckSignedIn(int nRequest)
	{
		if(m_Client.isConnected())
			return true;
		Callback(e_GooglePlus_Result_Fail, nRequest, null);
		return false;
	}
	
	private void Callback(int nResult, int nRequest, String strData)
	{
		NNative.nativeGooglePlusCallback(nResult, nRequest, strData);
	}
}
