/*
 * Bridges native game code to Android. Most static methods pack their arguments into an
 * android.os.Message tagged with one of the e_ codes and send it to the Handler stored by
 * SetNativeHandler; the work then runs later, on that Handler's looper. A few methods act at once
 * on the calling thread instead: they open an Intent or query GameApp and return its answer. The
 * native methods declared here are the reverse path, by which Java reports results back to native
 * code. SetNativeHandler must run before any sending method, because each of those calls
 * sendMessage on the static handler field.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

public class NNative {
	/**
	 * Request codes carried in msg.what. The values 0 through 61 are each used once, so the
	 * receiver can tell requests apart by this field alone. A new code must take an unused number,
	 * or two requests would look identical.
	 */
	public static final int e_NIndicator_Start = 0;
	public static final int e_NIndicator_Stop = 1;
	public static final int e_NIndicator_Max = 2;
	
	public static final int e_MessageBox_Create = 3;
	public static final int e_ClipBoard_SetString = 4;
	public static final int e_Toast_ShowString = 5;
	
	public static final int e_WebView_Show = 6;
	public static final int e_WebView_UpdateURL = 7;
	public static final int e_WebView_Remove = 8;
	public static final int e_Flurry_LogEvents = 9;
	public static final int e_AppsFlyer_LogEvents = 10;
	
	public static final int e_Facebook_Initialize = 11;
	public static final int e_Facebook_Account_LogIn = 12;
	public static final int e_Facebook_Account_LogOut = 13;
	public static final int e_Facebook_Account_Unregister = 14;
	public static final int e_Facebook_Account_GetUserInfo = 15;
	public static final int e_Facebook_GetFriendInfo = 16;
	public static final int e_Facebook_Friend_Invite = 17;
	
	public static final int e_GooglePlus_Initialize = 18;
	public static final int e_GooglePlus_Account_LogIn = 19;
	public static final int e_GooglePlus_Account_LogOut = 20;
	public static final int e_GooglePlus_Account_Unregister = 21;
	public static final int e_GooglePlus_Account_GetUserInfo = 22;
	
	public static final int e_GooglePlus_UnlockAchievement = 23;
	public static final int e_GooglePlus_IncrementAchievement = 24;
	public static final int e_GooglePlus_ShowAchievement = 25;
	
	public static final int e_NInapp_Initialize = 26;
	public static final int e_NInapp_Purchase = 27;
	public static final int e_NInapp_Item_Price = 28;
	
	public static final int e_6Waves_XSellPopup = 29;
	
	public static final int e_IgaWorks_Adbrix_NewUserFunnel = 30;
	public static final int e_IgaWorks_Adbrix_InAppActivities = 31;
	public static final int e_IgaWorks_Adbrix_InAppPurchase = 32;
	public static final int e_IgaWorks_Adbrix_CustomCohort = 33;
	
	public static final int e_IgaWorks_SetUserID = 34;
	public static final int e_IgaWorks_ShowCoupon = 35;
	public static final int e_IgaWorks_ShowBannerView = 36;
	public static final int e_IgaWorks_ShowInterstitialAd = 37;
	public static final int e_IgaWorks_ShowCrossPromotion = 38;
	public static final int e_IgaWorks_ClientNormalPush = 39;
	public static final int e_IgaWorks_ClientBigPush = 40;
	public static final int e_IgaWorks_SetIsPush = 41;
	public static final int e_IgaWorks_SetEndIgaWorks = 42;
	
	public static final int e_IgaWorks_ShowNotice = 43;
	public static final int e_IgaWorks_SetCustomServerAndLang = 44;
	
	
	public static final int e_NowPlay_ConnectNowPlay = 45;
	public static final int e_NowPlay_SendMissionValue = 46;
	public static final int e_NowPlay_SendMissionReward = 47;
	public static final int e_NowPlay_ShowNowPlayUI = 48;
	public static final int e_NowPlay_HideNowPlayUI = 49;
	public static final int e_NowPlay_GetCurMission = 50;
	
	public static final int e_CultureLand_LogIn = 51;
	public static final int e_CultureLand_LogOut = 52;
	public static final int e_CultureLand_GetIsLogin = 53;
	public static final int e_CultureLand_SetLiveServer = 54;
	public static final int e_CultureLand_Payment = 55;
	public static final int e_CultureLand_BackClick = 56;
	public static final int e_CultureLand_GetIsPage = 57;
	
	public static final int e_MyCard_SetRealServer = 58;
	public static final int e_MyCard_Payment = 59;
	
	public static final int e_AdMob_SetVisivleBanner = 60;
	public static final int e_UnityAds_ShowAds = 61;
	
	
	/**
	 * Shared by every sending method. It is null until SetNativeHandler runs, so an earlier send
	 * throws NullPointerException. A later SetNativeHandler call redirects all following messages
	 * to the new handler.
	 */
	private static Handler m_Native_Handler;
	
	public static void SetNativeHandler(Handler handler) {
		m_Native_Handler = handler;
	}
	// for JNI
	public static native void nativeMarblesCallback(int nType, String strValue, int nIp);

	/**
	 * Unlike the message-based methods, this starts the activity immediately, using GameApp's
	 * instance as the Context. If no app can handle the VIEW intent, startActivity throws
	 * ActivityNotFoundException to the caller.
	 */
	public static void openURL(String url) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		GameApp.GetInstance().startActivity(intent);
	}
	
	/**
	 * EXTRA_EMAIL expects a String array, hence the one-element array. The message/rfc822 type
	 * limits the choice to apps that handle mail.
	 */
	public static void SendEmail(String Email) {
		Intent it = new Intent(Intent.ACTION_SEND);  
		it.putExtra(Intent.EXTRA_EMAIL, new String[] { Email });  
		it.setType("message/rfc822");  
		GameApp.GetInstance().startActivity(it);
	}
	
	// WebView Start
	public static void ShowWebView(int x, int y, int width, int height, boolean bCloseBtn) {
		// obj carries five ints in a fixed order: x, y, width, height, then the close-button flag
		// as 1 or 0. For example, ShowWebView(10, 20, 300, 400, true) sends {10, 20, 300, 400, 1}.
		Message msg = new Message();
		msg.what = e_WebView_Show;
		
		int[] intValue = new int[5];
		intValue[0] = x;
		intValue[1] = y;
		intValue[2] = width;
		intValue[3] = height;
		
		if(bCloseBtn)
		{
			intValue[4] = 1;
		}
		else
		{
			intValue[4] = 0;
		}
		
		msg.obj = intValue;
		
		m_Native_Handler.sendMessage(msg);
	}
	
	/**
	 * The URL string is sent as given; a null url arrives as a null obj.
	 */
	public static void UpdateURL(String url) {
		Message msg = new Message();
		msg.what = e_WebView_UpdateURL;
		msg.obj = url;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void RemoveWebView() {
		Message msg = new Message();
		msg.what = e_WebView_Remove;
		m_Native_Handler.sendMessage(msg);
	}
	// WebView End
	
	public static native void nativeMessageBoxCallback(int eMessageBox, int btnIndex);
	
	/**
	 * arg1 holds the caller's box id and arg2 the button flag. The four strings go into obj in the
	 * same order as the string parameters of NMessageBox.CreateMessageBox. String.valueOf turns a
	 * null argument into the text "null", so no array element is null.
	 */
	public static void CreateMessageBox(int eMessageBox, int BtnFlag, String strTitle, String strMessage, String okTitle, String cancelTitle) {
		Message msg = new Message();
		msg.what = e_MessageBox_Create;
		msg.arg1 = eMessageBox;
		msg.arg2 = BtnFlag;
		
		String[] objectValue = { String.valueOf(strTitle), String.valueOf(strMessage), String.valueOf(okTitle), String.valueOf(cancelTitle)  };
		msg.obj = objectValue;
		
		m_Native_Handler.sendMessage(msg);
	}
	
	/**
	 * sendMessage only queues the request. The method returns before the receiver has acted on it,
	 * here before the clipboard changes.
	 */
	public static void CopyString2ClipBoard(String strData) {
		Message msg = new Message();
		msg.what = e_ClipBoard_SetString;
		msg.obj = strData;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void ShowToast(String strData) {
		Message msg = new Message();
		msg.what = e_Toast_ShowString;
		msg.obj = strData;
		m_Native_Handler.sendMessage(msg);
	}
	
	/**
	 * The start and stop indicator requests carry no payload; the code alone tells them apart.
	 */
	public static void StartIndicator() {
		Message msg = new Message();
		msg.what = e_NIndicator_Start;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void StopIndicator() {
		Message msg = new Message();
		msg.what = e_NIndicator_Stop;
		m_Native_Handler.sendMessage(msg);
	}

	/**
	 * The event string is forwarded unparsed in obj; any format is up to the receiver.
	 */
	public static void FlurryLogEvents(String strData) {
		Message msg = new Message();
		msg.what = e_Flurry_LogEvents;
		msg.obj = strData;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void AppsFlyerLogEvents(String strData) {
		Message msg = new Message();
		msg.what = e_AppsFlyer_LogEvents;
		msg.obj = strData;
		m_Native_Handler.sendMessage(msg);
	}
	
	// FaceBook Start
	public static native void nativeFBFriendInfoCallback(String targetID, String strName, String PictureURL, int nIndex);
	/**
	 * Facebook results come back to native code through this method. Its two int parameters are
	 * plain codes that no constant in this class defines.
	 */
	public static native void nativeFacebookCallback(int eResultType, int eTargetAPI, String strData);
	
	public static boolean FB_Initialize() {
		return false;
	}
	
	/**
	 * Login, logout, unregister, user info, friend info and invite each send only their code and
	 * return nothing to the caller.
	 */
	public static void FB_Login() {
		Message msg = new Message();
		msg.what = e_Facebook_Account_LogIn;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void FB_Logout() {
		Message msg = new Message();
		msg.what = e_Facebook_Account_LogOut;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void FB_Unregister() {
		Message msg = new Message();
		msg.what = e_Facebook_Account_Unregister;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static boolean FB_GetHasToken() {
		return false;
	}
	
	public static void FB_GetUserInfo() {
		Message msg = new Message();
		msg.what = e_Facebook_Account_GetUserInfo;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void FB_GetFriendInfo() {
		Message msg = new Message();
		msg.what = e_Facebook_GetFriendInfo;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void FB_Invite_Friend() {
		Message msg = new Message();
		msg.what = e_Facebook_Friend_Invite;
		m_Native_Handler.sendMessage(msg);
	}
	
	// FaceBook End

	// GooglePlus Start
	public static boolean GP_Initialize() {
		return false;
	}
	
	public static void GP_Login() {
		Message msg = new Message();
		msg.what = e_GooglePlus_Account_LogIn;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void GP_Logout() {
		Message msg = new Message();
		msg.what = e_GooglePlus_Account_LogOut;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void GP_Unregister() {
		Message msg = new Message();
		msg.what = e_GooglePlus_Account_Unregister;
		m_Native_Handler.sendMessage(msg);
	}
	
	/**
	 * Unlike the other GooglePlus calls, this asks GameApp's GooglePlus object on the calling
	 * thread and returns its answer directly.
	 */
	public static boolean GP_GetHasToken() {
		return GameApp.GetGooglePlus().GetHasToken();
	}
	
	public static void GP_GetUserInfo() {
		Message msg = new Message();
		msg.what = e_GooglePlus_Account_GetUserInfo;
		m_Native_Handler.sendMessage(msg);
	}
	// GooglePlus End

	// GooglePlus Achievement Start
	public static native void nativeGooglePlusCallback(int eResultType, int eTargetAPI, String strData);
	
	public static void GP_UnlockAchievement(String strData) {
		Message msg = new Message();
		msg.what = e_GooglePlus_UnlockAchievement;
		msg.obj = strData;
		m_Native_Handler.sendMessage(msg);
	}
	
	/**
	 * The achievement id goes in obj and the step count in arg1, so one message carries both.
	 */
	public static void GP_IncrementAchievement(String strData, int iCount) {
		Message msg = new Message();
		msg.what = e_GooglePlus_IncrementAchievement;
		msg.obj = strData;
		msg.arg1 = iCount;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void GP_ShowAchievement() {
		Message msg = new Message();
		msg.what = e_GooglePlus_ShowAchievement;
		m_Native_Handler.sendMessage(msg);
	}
	// GooglePlus Achievement End
	
	// In-app billing Start
	public static void InitInApp(String publicKey) {
		// The key travels in obj unchanged. Purchase and price requests are separate messages and
		// do not carry it.
		Message msg = new Message();
		msg.what = e_NInapp_Initialize;
		msg.obj = publicKey;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void InAppPurchase(String productID) {
		Message msg = new Message();
		msg.what = e_NInapp_Purchase;
		msg.obj = productID;
		m_Native_Handler.sendMessage(msg);
	}
	
	/**
	 * The item list is sent as a single string; splitting it into product ids is left to the
	 * receiver.
	 */
	public static void InAppPrice(String itemList) {
		Message msg = new Message();
		msg.what = e_NInapp_Item_Price;
		msg.obj = itemList;
		m_Native_Handler.sendMessage(msg);
	}
	// In-app billing End
	
	// x-sell start
	public static void On6WavesXSellPopup(String strUrl, String strDeeplink) {
		// obj holds {url, deeplink} in that order. A null argument becomes the text "null".
		Message msg = new Message();
		msg.what = e_6Waves_XSellPopup;
		
		String[] objectValue = { String.valueOf(strUrl), String.valueOf(strDeeplink) };
		msg.obj = objectValue;
		
		m_Native_Handler.sendMessage(msg);
	}
	// x-sell end
	
	// Iga Works Start
	public static void IgaNewUserFunnel(String strData) {
		// Each Adbrix event method sends its string in obj under its own code and nothing else.
		Message msg = new Message();
		msg.what = e_IgaWorks_Adbrix_NewUserFunnel;
		msg.obj = strData;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void IgaInAppActivities(String strData) {
		Message msg = new Message();
		msg.what = e_IgaWorks_Adbrix_InAppActivities;
		msg.obj = strData;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void IgaInAppPurchase(String strData) {
		Message msg = new Message();
		msg.what = e_IgaWorks_Adbrix_InAppPurchase;
		msg.obj = strData;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void IgaCustomCohort(String strData) {
		Message msg = new Message();
		msg.what = e_IgaWorks_Adbrix_CustomCohort;
		msg.obj = strData;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void IgaSetUserID(String strData) {
		Message msg = new Message();
		msg.what = e_IgaWorks_SetUserID;
		msg.obj = strData;
		m_Native_Handler.sendMessage(msg);
	}
	
	/**
	 * The flag is copied into arg1 as given, with no conversion to 0 or 1.
	 */
	public static void ShowCoupon(int jboolInt) {
		Message msg = new Message();
		msg.what = e_IgaWorks_ShowCoupon;
		msg.arg1 = jboolInt;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void ShowBannerAd(String strData) {
		Message msg = new Message();
		msg.what = e_IgaWorks_ShowBannerView;
		msg.obj = strData;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void ShowInterstitialAd(String strData) {
		Message msg = new Message();
		msg.what = e_IgaWorks_ShowInterstitialAd;
		msg.obj = strData;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void ShowCrossPromotion(String strData) {
		Message msg = new Message();
		msg.what = e_IgaWorks_ShowCrossPromotion;
		msg.obj = strData;
		m_Native_Handler.sendMessage(msg);
	}
	
	/**
	 * arg1 carries the time and arg2 the event id, both as plain ints; the text goes in obj.
	 */
	public static void ClientNormalPush(int time, int eventID, String Msg) {
		Message msg = new Message();
		msg.what = e_IgaWorks_ClientNormalPush;
		
		msg.arg1 = time;
		msg.arg2 = eventID;
		msg.obj = Msg;
		m_Native_Handler.sendMessage(msg);
	}
	
	/**
	 * obj holds four strings in order: content text, big title, big text, summary. For example, a
	 * null SummaryText arrives as "null" at index 3.
	 */
	public static void ClientBigPush(int time, int eventID, String ContentText, String BigContentTitle, String BigText, String SummaryText) {
		Message msg = new Message();
		msg.what = e_IgaWorks_ClientBigPush;
		
		msg.arg1 = time;
		msg.arg2 = eventID;
		
		String[] str = { String.valueOf(ContentText), String.valueOf(BigContentTitle), String.valueOf(BigText),
						String.valueOf(SummaryText)};
		msg.obj = str;
		m_Native_Handler.sendMessage(msg);
	}
	
	/**
	 * The push setting travels in arg1 unchanged.
	 */
	public static void SetIsPush(int isPush) {
		Message msg = new Message();
		msg.what = e_IgaWorks_SetIsPush;
		
		msg.arg1 = isPush;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void SetEndIgaWorks() {
		Message msg = new Message();
		msg.what = e_IgaWorks_SetEndIgaWorks;
		
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void ShowNotice(String str) {
		Message msg = new Message();
		msg.what = e_IgaWorks_ShowNotice;
		msg.obj = str;
		m_Native_Handler.sendMessage(msg);
	}
	
	/**
	 * obj is {Server, Lang}; null values become "null".
	 */
	public static void SetCustomServerAndLang(String Server, String Lang) {
		Message msg = new Message();
		msg.what = e_IgaWorks_SetCustomServerAndLang;
		
		String[] str = { String.valueOf(Server), String.valueOf(Lang) };
		msg.obj = str;
		m_Native_Handler.sendMessage(msg);
	}
	// Iga Works End
	
	// MyCard Start
	public static void MyCard_SetRealServer(int nServer) {
		// The server selector rides in arg1 as given.
		Message msg = new Message();
		msg.what = e_MyCard_SetRealServer;
		msg.arg1 = nServer;
		m_Native_Handler.sendMessage(msg);
	}
	
	public static void MyCard_Payment(String ProductID) {
		Message msg = new Message();
		msg.what = e_MyCard_Payment;
		msg.obj = ProductID;
		m_Native_Handler.sendMessage(msg);
	}
	// MyCard End

	// AdMob Start
	public static void SetVisivleBanner(int nVisible, int nBottom) {
		
		
	}
	// AdMob End
	
	// UnityAds Start
	public static native void nativeUnityAdsEndCallback();
	
	/**
	 * This answers on the calling thread from GameApp, while ShowUnityAds only queues a request. A
	 * caller can therefore check availability before sending a show request.
	 */
	public static boolean GetCanShowUnityAds(int eType) {
		return GameApp.GetInstance().GetCanUnityAdsVideo(eType);
	}
	
	/**
	 * eType goes in arg1. nativeUnityAdsEndCallback takes no arguments, so the end report does not
	 * say which type played.
	 */
	public static void ShowUnityAds(int eType) {
		Message msg = new Message();
		msg.what = e_UnityAds_ShowAds;
		msg.arg1 = eType;
		m_Native_Handler.sendMessage(msg);
	}
	// UnityAds End
	
	//Anti 
	public static boolean IsRooting() {
		// This and IsEmulator run on the calling thread and return GameApp's answer directly,
		// without sending a message.
		return GameApp.GetInstance().IsRooting();
	}
	
	public static boolean IsEmulator() {
		return GameApp.GetInstance().isEmulator();
	}
}
