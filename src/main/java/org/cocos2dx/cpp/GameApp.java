/*
 * Hosts the cocos2d-x game activity and acts as the Java end of the bridge to native code.
 * onCreate stores the instance in a static field and registers a UI-thread Handler with NNative.
 * It then builds the helper singletons and reports the locale, device info and Android ID through
 * NNative.nativeMarblesCallback. Native requests arrive as Messages that OnNativeMessage routes to
 * the web view, toast, clipboard, purchase, NGooglePlus and ad methods, and results flow back
 * through NNative callbacks. Lifecycle calls are forwarded to NGooglePlus, and the billing service
 * bound in onCreate is unbound in onDestroy.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.InApp.NGoogleInApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nterfun.weheroes.R;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Implements the ad listener so the ad library reports show, hide and video events to this
 * activity; of those callbacks only onHide forwards anything to native code.
 */
public class GameApp extends Cocos2dxActivity implements IUnityAdsListener
{
	static final boolean DISABLE_SSL_CHECK_FOR_TESTING = false;
	static {
        // Loads the cocos2dcpp shared library once, when the class is initialized, so it is in
        // place before any instance of the activity exists.
        System.loadLibrary("cocos2dcpp");
    }
	
    public static final int ANDROID_BUILD_GINGERBREAD = 9;
    
	/**
	 * Event codes passed as the first argument of NNative.nativeMarblesCallback; the receiver
	 * tells events apart only by these numbers. Codes 3 and 4 are not sent from this file.
	 */
	public final static int NSuperBattle_Event_WebView_OpenFinish 	= 0;
	public final static int NSuperBattle_Event_WebView_Close_Btn 	= 1;
	public final static int NSuperBattle_Event_Language 			= 2;
	public final static int NSuperBattle_Event_InApp				= 3;
	public final static int NSuperBattle_Event_Push_RegisterKey		= 4;
	public final static int NSuperBattle_Event_AndroidID			= 5;
	public final static int NSuperBattle_Event_DeviceInfo			= 6;
	
	/**
	 * Request code checked in onActivityResult; a purchase flow must start its activity with this
	 * same code for the result to reach GetInApp().ActivityResult.
	 */
	public static final int eNSuperBattle_Result_Code_InApp_Google		= 722;
	
	/**
	 * Same values as the ActivityInfo constants of the same name, which exist from API level 9;
	 * hence the ANDROID_BUILD_GINGERBREAD guard in onCreate.
	 */
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE 		= 6;
 	public static final int SCREEN_ORIENTATION_SENSOR_PORTRAIT 			= 7;
 	
 	/**
 	 * Ad type codes taken by ShowUnityAdsVideo and GetCanUnityAdsVideo; each one maps to its own
 	 * ad zone name.
 	 */
 	public static final int eUNITY_ADS_TYPE_CASH 			= 0;
	public static final int eUNITY_ADS_TYPE_MONEY 			= 1;
	
	/**
	 * Set in onCreate and read through GetInstance by NIndicator and the other helpers; it is null
	 * until the first onCreate.
	 */
	private static GameApp mAppMain;
	/**
	 * Helper singletons are static and are created anew on each onCreate; the static getters below
	 * return null before the first one.
	 */
	public static NNative m_pNative;
	public static NIndicator m_Indicator;
	public static NGoogleInApp m_pNInApp;
	public static NGooglePlus m_pGooglePlus;
	public static NMessageBox m_pMessageBox;
	private AdView adView;
    private AdRequest adRequest;
	
	
	/**
	 * Full-screen layer that holds every web view and its close-button layout; RemoveWebView
	 * clears it in one call.
	 */
	private FrameLayout m_webLayout;
	/**
	 * Added after m_webLayout, so anything placed in it draws above the web views.
	 */
	private FrameLayout m_BlackLayout;
	
	/**
	 * Web views in creation order; UpdateURL only ever loads into the last one.
	 */
	private ArrayList<stWebView> m_vecWebView;
	/**
	 * Shared by all web views: false while a first page loads, then true after any onPageFinished,
	 * after which links are sent to NNative.openURL instead of loading in place.
	 */
	private boolean m_bFirstWebPage;
	/**
	 * Close-button images loaded from assets in ShowWebView; every close button shares them, and
	 * each touch listener swaps between them.
	 */
	private Drawable NormalImage;
	private Drawable ClickImage;
	
	/**
	 * One toast is reused, so a new message replaces the text of the toast already on screen
	 * instead of stacking a second one.
	 */
	private Toast m_Toast;
	
	public static GameApp GetInstance() { return mAppMain; }
	public static NNative GetNative() { return m_pNative; }	
	public static NIndicator GetIndicator() { return m_Indicator; }
	public static NGoogleInApp GetInApp() { return m_pNInApp; }
	public static NMessageBox GetMessageBox() { return m_pMessageBox; }
	public static NGooglePlus GetGooglePlus() { return m_pGooglePlus; }
	
	// Push Notification
	private final int NOTIFICATION_ID = 466;
	private String m_NotiTitle;
	private String m_NotiMessage;
	private final int m_NotiTitleColor = Color.GREEN;
	
	private Vibrator m_Vibrator;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i("zealous", "Marbles onCreate : " + Build.VERSION.SDK_INT);
		
		// Stored first, so the static GetInstance() returns this activity for the rest of startup.
		mAppMain = this;
		// Receives what NNative posts, on the UI thread.
		NNative.SetNativeHandler(new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				OnNativeMessage(msg);
			}
		});
		// Keeps the screen on for as long as this activity's window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onCreate(savedInstanceState);

		// Landscape that follows the orientation sensor
		if(Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD)
			setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		
		// The helpers must exist before bindService below, which is passed
		// GetInApp().mServiceConn.
		m_pNative = new NNative();
		m_pNInApp = new NGoogleInApp();
		m_pMessageBox = new NMessageBox();
		m_pGooglePlus = new NGooglePlus();
		
		// NGooglePlus gets the saved state here and every later lifecycle call from this activity.
		GetGooglePlus().onCreate(savedInstanceState);
	
		m_Vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);		
		
		// webview
		m_webLayout = new FrameLayout(this);
        m_vecWebView = new ArrayList<stWebView>();
        // The layer is added as a content view over the GL surface at full size; web views inside
        // it are placed in screen pixels.
        this.addContentView(m_webLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		m_BlackLayout = new FrameLayout(this);
		this.addContentView(m_BlackLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// Indicator 생성
		m_Indicator = new NIndicator();
		
		Log.i("zealous", Locale.getDefault().getCountry());
		// Sends the default locale's country code, which can be empty when the locale has no
		// country, as the language event.
		NNative.nativeMarblesCallback(NSuperBattle_Event_Language, Locale.getDefault().getCountry(), 0);
		
		// Area, OS 버젼, 단말기 종류.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String strArea = tm.getSimCountryIso();
	    String strOsVer = Build.VERSION.RELEASE;
	    String strDevice = Build.MODEL;
	    Log.i("zealous", "Area: " + strArea + ", OsVer: " + strOsVer + ", device: " + strDevice);
	    // Fields are joined with semicolons as area;release;model. The SIM country is empty when
	    // no SIM is present, so the string then begins with a semicolon.
	    String strDeviceInfo = strArea + ";" + strOsVer + ";" + strDevice;
		NNative.nativeMarblesCallback(NSuperBattle_Event_DeviceInfo, strDeviceInfo, 0);
		
		// Android ID
		String strAndroidID = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.i("zealous", "Android ID : " + strAndroidID);
		NNative.nativeMarblesCallback(NSuperBattle_Event_AndroidID, strAndroidID, 0);
		
		// In-app billing service
		Log.d("IAP", "start inapp service");
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		Log.d("IAP", "start inapp service");
		// BIND_AUTO_CREATE starts the billing service if it isn't running; the same connection
		// object is unbound in onDestroy.
		bindService(serviceIntent, GetInApp().mServiceConn, Context.BIND_AUTO_CREATE);
		Log.d("IAP", "start inapp service");
		
		UnityAds.init(this, "UNITY_ADS_GAME_ID", this); 
		UnityAds.setDebugMode(false);
		UnityAds.setTestMode(false);
		// This activity is the ad listener, so the on* callbacks at the end of the class receive
		// the ad events.
		UnityAds.setListener(this);
	}	

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);
	}
	
	/**
	 * Treats a kernel version that contains "x86" as an emulator; a null os.version gives false.
	 */
	public boolean isEmulator()
	{
		String kernelVersion = System.getProperty("os.version");
		Log.i("zealous", "KernelVersion : " + kernelVersion);
		if (kernelVersion != null && kernelVersion.contains("x86"))
			return true;
		return false;
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceview = new Cocos2dxGLSurfaceView(this);
		// Requests an RGB565 color buffer with no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		glSurfaceview.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceview;
	}
	
	@Override
	public void onResume() {
		Log.i("zealous", "onResume()");
		super.onResume();
		GetGooglePlus().onResume();
	    if(adView != null) {
	            adView.resume();
	    }
	    
	    // Hands the ad library the current activity on every resume, so ads attach to whichever
	    // instance is in front.
	    UnityAds.changeActivity(this);
	}

	@Override
	public void onPause() {
		Log.i("zealous", "onPause()");
		super.onPause();
		if(adView != null) {
            adView.pause();
		}
	}
	
	@Override
	protected void onStart () {
		Log.i("zealous", "onStart()");
		super.onStart();
		GetGooglePlus().onStart();
	}
	
	@Override
	protected void onStop() {
		Log.i("zealous", "onStop()");
		super.onStop();
		GetGooglePlus().onStop();
	}
	
	@Override
	protected void onDestroy() {
		Log.i("zealous", "onDestroy()");
		super.onDestroy();		
		GetGooglePlus().onDestroy();
	    if (adView != null) {
	            adView.destroy();
	    }
	    // Unbinds the connection that onCreate bound to the billing service.
	    if (GetInApp().mServiceConn != null) {
            unbindService(GetInApp().mServiceConn);
        }
	}	
	
	@Override
	protected void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState(outState);
		GetGooglePlus().onSaveInstanceState(outState);
	}
	
	@Override
	protected void onActivityResult(int nRequestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(nRequestCode, resultCode, data);
		GetGooglePlus().onActivityResult(nRequestCode, resultCode, data);
		// NGooglePlus sees every result first; only results with the in-app request code are
		// passed on to the purchase helper.
		switch(nRequestCode)
		{
		case eNSuperBattle_Result_Code_InApp_Google :
			GetInApp().ActivityResult(nRequestCode, resultCode, data);
			break;
		}
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
    }
	
	/**
	 * Takes a rectangle in 1136x640 design units whose Y is the top edge measured up from the
	 * bottom, scales it to screen pixels and adds a web view there. With nType 1 it also adds a
	 * close button at the view's top right. No URL is loaded here; UpdateURL does that afterwards.
	 */
	public void ShowWebView(int nX, int nY, int nWidth, int nHeight, int nType)
	{
		// Reset so the new view's first page loads inside it; links are redirected only after
		// onPageFinished sets the flag again.
		m_bFirstWebPage = false;
		Log.i("webview", "" + nX + nY + nWidth + nHeight);
		
		//디스플레이 해상도.
		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int nRealWidth = metrics.widthPixels;
        int nRealHeight = metrics.heightPixels;
        
        // 좌표값 보정
        float fPerX = nX / 1136.0f;
        float fPerY = nY / 640.0f;
        float fPerWidth = nWidth / 1136.0f;
        float fPerHeight = nHeight / 640.0f;
        
        float fRealX = nRealWidth * fPerX;
        float fRealY = nRealHeight * fPerY;
        fRealY = nRealHeight - fRealY;
        float fRealWidth = nRealWidth * fPerWidth;
        float fRealHeight = nRealHeight * fPerHeight;

        stWebView webView = new stWebView();
		webView.webView = new WebView(this);
		// 받아온 사이즈만큼의 webview생성후 레이아웃에 추가
        m_webLayout.addView(webView.webView, (int)fRealWidth, (int)fRealHeight);
        webView.webView.setX(fRealX);
        webView.webView.setY(fRealY);
        webView.webView.getSettings().setJavaScriptEnabled(true);
        webView.webView.setFocusable(false);
        webView.webView.setBackgroundColor(Color.WHITE);

        
        // Listed before the client is set, so onPageFinished can find this view by identity.
        m_vecWebView.add(webView);
		
    	webView.webView.setWebViewClient(new WebViewClient()
    	{
    	    @Override
    	    public void onPageFinished(WebView view, String url)
    	    {
    	    	// 페이지 열기 끝날때 불리는 콜백함수
    	        // 해당 view의 닫기 버튼을 보이게 한다.
    	    	for(int i=0; i<m_vecWebView.size(); i++)
    	    	{
    	    		// Matches by view identity. Views made with a type other than 1 have a null
    	    		// CloseBtn and are skipped.
    	    		if(m_vecWebView.get(i).webView == view && m_vecWebView.get(i).CloseBtn != null)
    	    		{
    	    			m_vecWebView.get(i).CloseBtn.setVisibility(View.VISIBLE);
    	    			break;
    	    		}    	    		
    	    	}
    	    	m_bFirstWebPage = true;
    	    	NNative.nativeMarblesCallback(NSuperBattle_Event_WebView_OpenFinish, url, 0);
    	    	Log.i("zealous", "onPageFinished : " + url);
    	    }
    	    
    	    @Override
    	    public boolean shouldOverrideUrlLoading(WebView view, String url) 
    	    {
    	    	// Once the first page has finished loading, further links open outside the app.
    	    	if(m_bFirstWebPage)
    	    	{
    	    		NNative.openURL(url);
    	    		// Returning true stops the web view from loading the URL itself; false lets
    	    		// the first page and its redirects load in place.
    	    		return true;
    	    	}  
                return false;
    	    }
    	    
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				// Cancelling makes the web view refuse the page on any certificate error.
				handler.cancel();	//SslErrorHandler 취소 처리
			}
    	});
    	
    	// Only type 1 gets a close button; any other type shows the page with no close control
    	// from this class.
    	if(nType == 1)
    	{
    		InputStream srcUpStream = null;
    		InputStream srcDownStream = null;
    		AssetManager assetManager = GetInstance().getAssets();
    		
    		try
    		{
    			srcUpStream = assetManager.open("web_close01.png");
    			srcDownStream = assetManager.open("web_close02.png");
        	}
        	catch(IOException e)
        	{
        		e.printStackTrace();
        	}
        	
        	// If either asset failed to open, no close button is made and the page still shows.
        	if(srcUpStream != null && srcDownStream != null)
        	{
        		NormalImage = Drawable.createFromStream(srcUpStream, "srcUp");
    			ClickImage = Drawable.createFromStream(srcDownStream, "srcDown");
    			
    			try 
    			{
    				srcUpStream.close();
    				srcDownStream.close();
    			}
    			catch(IOException e)
    			{
    				e.printStackTrace();
    			}
        		
        		NormalImage.setBounds(0, 0, NormalImage.getIntrinsicWidth(), NormalImage.getIntrinsicHeight());
        		ClickImage.setBounds(0, 0, ClickImage.getIntrinsicWidth(), ClickImage.getIntrinsicHeight());        		
    		
        		// 닫기 버튼 생성
        		webView.CloseBtn = new Button(this);
        		// Hidden until onPageFinished makes it visible, so it appears only once the page
        		// has loaded.
        		webView.CloseBtn.setVisibility(View.INVISIBLE);

        		webView.CloseBtn.setBackgroundDrawable(NormalImage);
        		// Fixed fractions of the screen give the button size, 256 by 90 pixels on
        		// 1920x1080. fRealX and fRealY are reused and now hold that size, not the view's
        		// position.
        		fPerX = 0.13333334f;
        	    fPerY = 0.083333336f;
        	    // 실제 크기로 환산
        	    fRealX = nRealWidth * fPerX;
 		       	fRealY = nRealHeight * fPerY;
 
 		       webView.CloseBtn.setWidth((int)fRealX);
 		       webView.CloseBtn.setHeight((int)fRealY);
        	    // Releasing the close button notifies the native side.
        	    webView.CloseBtn.setOnTouchListener(new View.OnTouchListener() 
        	    {
        	        @Override
        	        public boolean onTouch(View v, MotionEvent event) 
        	        {
        	            // Any action other than ACTION_UP shows the pressed image; only UP
        	            // restores the normal image and sends the close event. Returning false
        	            // lets the button go on handling the touch.
        	            if(event.getAction()==MotionEvent.ACTION_UP)
        	            {
        	            	NNative.nativeMarblesCallback(NSuperBattle_Event_WebView_Close_Btn, null, 0);
        	            	Log.i("zealous", "NMarbles_Event_WebView_Close_Btn");
        	            	
        	            	v.setBackgroundDrawable(NormalImage);
        	            }
        	            else
        	            {
        	            	v.setBackgroundDrawable(ClickImage);
        	            }       	            
        	            return false;
        	        }
        	     });
        	    
        	    RelativeLayout layout = new RelativeLayout(this);
                
        	    // Place the button at the web view's top right corner
        	    layout.setPadding((int)webView.webView.getX() + (int)fRealWidth - (int)fRealX, (int)webView.webView.getY(), 0, 0);
        	    layout.addView(webView.CloseBtn);
        	    // The layout is added after the web view, so the button draws above it;
        	    // RemoveWebView removes it along with everything else.
        	    m_webLayout.addView(layout);
        	}
    	}
	}
	
	public void UpdateURL(String strUrl)
	{
		// With no web views this does nothing; otherwise only the newest one loads the URL.
		int nSize = m_vecWebView.size();
    	if(nSize > 0)
    	{
    		int nIdx = nSize - 1;
    		if(m_vecWebView.get(nIdx).webView != null)
    		{
    			m_vecWebView.get(nIdx).webView.loadUrl(strUrl);
    		}
    	}
	}
	
	public void RemoveWebView()
	{
		// Clears every child of the layer, close-button layouts included, then destroys each web
		// view and empties the list, so the next ShowWebView starts from nothing.
		m_webLayout.removeAllViews();
		for(stWebView webView : m_vecWebView)
		{
			webView.webView.destroy();
		}
		m_vecWebView.clear();
	}
	
	public void RestartApp()
	{
		// Schedules the same launch intent three seconds ahead, then finishes and kills the
		// process so that a fresh process starts when the alarm fires. RTC alarms do not wake the
		// device, so a sleeping device relaunches once it wakes.
		PendingIntent i = PendingIntent.getActivity(GameApp.GetInstance().getApplicationContext(), 0, new Intent(getIntent()), 0);
        AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC, System.currentTimeMillis()+3000, i);
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public void CopyString2ClipBoard(String strData)
	{
    	ClipboardManager  clip = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
    	// Uses the text-only clipboard API and replaces the current clip with strData.
    	clip.setText(strData);
	}
	
	public void ShowToast(String strData)
	{
		// The inflated layout is used only on the first call, when the single toast is built.
		// Later calls just change the text in R.id.c2dmtoast on the existing toast and show it
		// again.
		View layout = View.inflate(getApplicationContext(), R.layout.toastlayout, null);
		
        if (m_Toast == null)
        {
        	m_Toast = Toast.makeText(getApplicationContext(), strData, Toast.LENGTH_SHORT);

        	m_Toast.setGravity(Gravity.CENTER, 0, 0);
        	m_Toast.setView(layout);
        	// The long duration replaces the short one passed to makeText.
        	m_Toast.setDuration(Toast.LENGTH_LONG);
        }       
        
        TextView ToastTextView = m_Toast.getView().findViewById(R.id.c2dmtoast);
        ToastTextView.setText(strData);
        
        m_Toast.show();
	}
	
	public void ShowBlackView()
	{
		// Views may only be changed on the UI thread. Each call adds one more screen-sized black
		// view, and RemoveBlackView clears all of them.
		this.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				DisplayMetrics metrics = new DisplayMetrics();
		        getWindowManager().getDefaultDisplay().getMetrics(metrics);
		        int nRealWidth = metrics.widthPixels;
		        int nRealHeight = metrics.heightPixels;
				
		        m_BlackLayout.setPadding(0, 0, 0, 0);
		        
		        WebView blackView = new WebView(GameApp.this);
		        m_BlackLayout.addView(blackView, nRealWidth, nRealHeight);
		        blackView.setFocusable(false);
		        blackView.setBackgroundColor(Color.BLACK);
			}
		});	
	}
	
	public void RemoveBlackView()
	{
		this.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				m_BlackLayout.removeAllViews();
			}
		});
	}
	
	/**
	 * Unpacks each NNative message in the order NNative packs it.
	 */
	private void OnNativeMessage(Message msg)
	{
		String[] strValues;
		// msg.what selects the action, and unknown codes are ignored. The payload is a String in
		// obj for single text, a String[4] with arg1 and arg2 for message boxes, an int[5] for web
		// views and a String[2] for the URL and deep link pair.
		switch(msg.what)
		{
		case NNative.e_NIndicator_Start :
			GetIndicator().show(this);
			break;
		case NNative.e_NIndicator_Stop :
			GetIndicator().Dismiss();
			break;
		case NNative.e_MessageBox_Create :
			strValues = (String[]) msg.obj;
			GetMessageBox().CreateMessageBox(msg.arg1, msg.arg2, strValues[0], strValues[1], strValues[2], strValues[3]);
			break;
		case NNative.e_ClipBoard_SetString :
			CopyString2ClipBoard((String) msg.obj);
			break;
		case NNative.e_Toast_ShowString :
			ShowToast((String) msg.obj);
			break;
		case NNative.e_WebView_Show :
			// Order is x, y, width, height, type, matching ShowWebView's parameters.
			int[] nValues = (int[]) msg.obj;
			ShowWebView(nValues[0], nValues[1], nValues[2], nValues[3], nValues[4]);
			break;
		case NNative.e_WebView_UpdateURL :
			UpdateURL((String) msg.obj);
			break;
		case NNative.e_WebView_Remove :
			RemoveWebView();
			break;
		case NNative.e_Flurry_LogEvents :
			FlurryLogEvents((String) msg.obj);
			break;
		case NNative.e_AppsFlyer_LogEvents :
			AppsFlyerLogEvents((String) msg.obj);
			break;
		case NNative.e_GooglePlus_Account_LogIn :
			GetGooglePlus().Login();
			break;
		case NNative.e_GooglePlus_Account_LogOut :
			GetGooglePlus().Logout();
			break;
		case NNative.e_GooglePlus_Account_Unregister :
			GetGooglePlus().Unregister();
			break;
		case NNative.e_GooglePlus_Account_GetUserInfo :
			GetGooglePlus().GetUserInfo();
			break;
		case NNative.e_GooglePlus_UnlockAchievement :
			GetGooglePlus().UnlockAchievement((String) msg.obj);
			break;
		case NNative.e_GooglePlus_IncrementAchievement :
			GetGooglePlus().IncrementAchievement((String) msg.obj, msg.arg1);
			break;
		case NNative.e_GooglePlus_ShowAchievement :
			GetGooglePlus().ShowAchievement();
			break;
		case NNative.e_NInapp_Initialize :
			GetInApp().Initialize((String) msg.obj);
			break;
		case NNative.e_NInapp_Purchase :
			GetInApp().Purchase((String) msg.obj);
			break;
		case NNative.e_NInapp_Item_Price :
			GetInApp().ItemPrice((String) msg.obj);
			break;
		case NNative.e_6Waves_XSellPopup :
			strValues = (String[]) msg.obj;
			On6WavesXSellPopup(strValues[0], strValues[1]);
			break;
		case NNative.e_UnityAds_ShowAds :
			ShowUnityAdsVideo(msg.arg1);
			break;
		}
	}
	
	public void FlurryLogEvents( String strData )
	{
	}

	public void AppsFlyerLogEvents( String strData )
	{
	}
	
	public void On6WavesXSellPopup(String strUrl, String strDeeplink)
	{
		// Tries three targets in order: an installed app whose package name is strDeeplink, then
		// strDeeplink opened as a URI, then strUrl. A null or empty deep link goes straight to the
		// URL.
		if (strDeeplink != null && strDeeplink.length() != 0)
		{
			PackageManager pm = getPackageManager();
			Intent packageIntent = pm.getLaunchIntentForPackage(strDeeplink);
            if (packageIntent != null)
            {
            	startActivity(packageIntent);
            	return;
            }
            
            // 설치된 패키지가 없으면 Deep Link를 URI로 열어본다.
            try
            {
            	Intent deepLinkIntent = new Intent( Intent.ACTION_VIEW, Uri.parse(strDeeplink) );
            	if (deepLinkIntent != null)
                {
            		// If no activity can handle the URI, startActivity throws; the exception is
            		// swallowed and the URL is tried instead.
            		startActivity(deepLinkIntent);
                	return;
                }
            }
            catch(Exception e)
            {
            }
		}
		
		if (strUrl != null && strUrl.length() != 0)
		{
			Uri uri = Uri.parse(strUrl);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
		}
	}
	
	public void PlayVibrate(int vib)
	{
		// vib is the vibration length in milliseconds.
		m_Vibrator.vibrate(vib);
		Log.i("vib", "vibrate : " + vib);
	}
	
	/**
	 * Paths are absolute, from the file system's root. The first one that exists as a regular
	 * file returns true.
	 */
	public boolean IsRooting()
	{
		boolean bRet = false;
		String[] strRootFilesPath = {
				"/system/bin/su",
				"/system/xbin/su",
				"/system/app/SuperUser.apk",
				"/data/data/com.noshufou.android.su"
		};
		
		File[] rootFiles = new File[strRootFilesPath.length];
		for(int i=0; i<strRootFilesPath.length; i++)
		{
			Log.i("zealous", "RootingPath : " + strRootFilesPath[i]);
			rootFiles[i] = new File(strRootFilesPath[i]);
		}
		
		for(File f : rootFiles)
		{
			// A path must exist and be a regular file, so a directory at one of these paths does
			// not count.
			if(f != null && f.exists() && f.isFile())
			{
				Log.i("zealous", "!!!!!!Rooting Find!!!!! : " + f.toString());
				bRet = true;
				break;
			}
		}
		return bRet;
	}
	
	public void CreateAppIcon()
	{
		// Requests the launcher shortcut only while "check" is unset or empty, then always stores
		// "exist", so the request happens once until the app's data is cleared. The "duplicate"
		// extra set to false asks the launcher not to add a second copy.
		SharedPreferences pref = getSharedPreferences("pref", Context.MODE_PRIVATE);
		// Install the launcher shortcut only once
		if(pref.getString("check", "").isEmpty())
		{
			Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
			shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			shortcutIntent.setClassName(this, getClass().getName());
			shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			
			Intent addIntent = new Intent();
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
			addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.icon));
			addIntent.putExtra("duplicate", false);
			addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
			sendBroadcast(addIntent);
		}
		
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("check", "exist");
		editor.commit();
	}

	/**
	 * super is not called, so the back key never closes the activity; it is only logged.
	 */
	@Override
	public void onBackPressed() {
		Log.i("onBackPressed", "onBackPressed");
	}
	
    /**
     * Pairs a web view with its close button; CloseBtn stays null unless ShowWebView ran with type
     * 1 and both images loaded.
     */
    private static class stWebView
	{
		WebView webView;
		Button CloseBtn;
	}

    public String GetPhoneNumber()
     {
    	TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(TELEPHONY_SERVICE); 
    	String myPhoneNumber = tm.getLine1Number();
    
    	return myPhoneNumber;
     }
    
 // ***** UnityAds *****
    @Override
    public void onFetchCompleted() 
    {
      	Log.i("UnityAds", "WEUnityAds onFetchCompleted");
    }
    
    @Override
    public void onFetchFailed()
    {
      	Log.i("UnityAds", "WEUnityAds onFetchFailed");   
    }
    
    @Override
    public void onShow()
    {
      	Log.i("UnityAds", "WEUnityAds onShow");
    }
    
    @Override
    public void onHide()
    {
      	Log.i("UnityAds", "WEUnityAds onHide");
    	// Native is told the ad ended whether the video was watched or skipped; onVideoCompleted's
    	// skipped flag is only logged.
    	NNative.nativeUnityAdsEndCallback();	// 끝났다는 콜백을 날려준다.
    }
    
    @Override
    public void onVideoStarted()
    {
      	Log.i("UnityAds", "WEUnityAds onVideoStarted");  
    }
    
    @Override
    public void onVideoCompleted(String itemKey, boolean skipped)
    {	  	  
      	Log.i("UnityAds", "WEUnityAds onVideoCompleted");
    }

    public void ShowUnityAdsVideo(int nType) 
    {
       	Log.i("UnityAds", "WEUnityAds ShowUnityAdsVideo " + nType);
       	// Shows an ad only when GetCanUnityAdsVideo picked a ready zone; otherwise nothing is
       	// shown, so no onHide, and no end callback, reaches native.
       	if(GetCanUnityAdsVideo(nType))
       	{
       		Log.i("UnityAds", "WEUnityAds ZoneID = " + UnityAds.getZone());
    		UnityAds.show();    		
       	}		
    }

    public boolean GetCanUnityAdsVideo(int nType)
    {
    	boolean bRet = false;
    	
    	Log.i("UnityAds", "WEUnityAds GetCanUnityAdsVideo " + nType);
    	// Choosing the zone is a side effect that the following show() depends on. An unknown
    	// type, a zone that can't be set or one with nothing ready all give false.
    	switch(nType)
    	{
    		case eUNITY_ADS_TYPE_CASH: 
    			{
    				if (UnityAds.setZone("cashRewardVideo"))
    				{
                		if(UnityAds.canShow())
                		{
                			bRet = true;
                		}
    				}
    			}
    			break;
    		case eUNITY_ADS_TYPE_MONEY: 
    			{
    				if (UnityAds.setZone("moneyRewardVideo"))
    				{
    					if(UnityAds.canShow())
                		{
                			bRet = true;
                		}
    				}
    			}
    			break;
    	}
    	return bRet;
    }
}
