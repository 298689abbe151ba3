/*
 * Hosts the Unity player and acts as its Android bridge: some public methods answer directly from
 * cached fields, while others post a message code to MyHandler, which then runs ad, toast,
 * loading-screen and store actions on the thread that built the activity. onCreate must run first.
 * It loads the "adsFree" preferences, calls init for the static daily-bonus state, adds the fake
 * loading overlay, starts DoodleAds with this activity as listener, and assigns the A/B sign
 * before reporting it to Flurry. Ad events come back through the listener callbacks and are
 * relayed to the Unity object named by UnityPlatformObjName.
 */
package com.lansano.hitdown;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.BannerSize;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends UnityPlayerActivity implements DoodleAdsListener {
	
	/**
	 * Message codes for MyHandler; each posting method sends one, and the matching switch case
	 * acts on it.
	 */
	private final int HANDLER_FAKE_LOADING_HIDE = 1;
	private final int HANDLER_ShowBanner = 2;
	private final int HANDLER_HideBanner = 3;
	private final int HANDLER_ShowInterstitial = 4;
	private final int HANDLER_ShowVideoAds = 5;
	private final int HANDLER_BILLING_CREATE = 8;
	private final int HANDLER_SHOW_TOAST_LONG = 9;
	private final int HANDLER_SHOW_TOAST_SHORT = 10;
	private final int HANDLER_MOREGAMES = 11;
	private final int HANDLER_RATING = 12;
	
	/**
	 * Public billing code, kept far from the private codes 1 to 12 so it cannot match one of them
	 * in MyHandler's switch.
	 */
	public static final int MSG_CALL_BILLING = 100001;
	
	public Handler billHandler;
	/**
	 * Created with the no-argument Handler constructor during field initialization, so it is bound
	 * to the looper of the thread that constructs the activity, and every posted code runs there.
	 */
	private MyHandler myHandler = new MyHandler();
	
	/**
	 * Name of the Unity GameObject that receives every UnitySendMessage callback below; it must
	 * match the object's name in the running scene.
	 */
	public static String UnityPlatformObjName = "Platform";
	
	/**
	 * A/B sign: 11 or 12 after a first-run draw, 0 when the draw was overridden, or 1 as the
	 * default when reading it back; see InitABTest.
	 */
	int abtest_sign;
	private int newWidth; 
	private int newHeight; 
	private String GLE_VERSION;
	/**
	 * Holds FROYO only until onCreate replaces it with the device SDK_INT; getAPILevel reports
	 * this field.
	 */
	private int API_LEVEL = Build.VERSION_CODES.FROYO;
	
	private SharedPreferences prefs;
	
	/**
	 * Cached copy of the "adsFree" preference; it gates banners and interstitials but not video
	 * ads.
	 */
	private boolean adsFree;
	
	boolean isTypeA;
	
	/**
	 * Stamped once, when the loading overlay is added; internalGetTimeLeft measures from it.
	 */
	private long endLoadingTime;
	private RelativeLayout fakeLoading;
	private ImageView fakeLoadingLogo;
	
	private Vibrator vib;
	/**
	 * Total device memory in bytes, or 0 when the lookup failed.
	 */
	private long phoneMemory = 0;
	
	private boolean isNotificationOn = true;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Each lookup has its own try block, so a failure leaves its default (0 or FROYO) and
		// start-up continues.
		try {
			phoneMemory = _GetPhoneMemory (this);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			API_LEVEL = android.os.Build.VERSION.SDK_INT;	 
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
		
		try {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The ads flag and the notification switch share the "adsFree" preferences file; when
		// unset they default to off and on respectively.
		prefs = getSharedPreferences("adsFree", MODE_PRIVATE);
		adsFree = prefs.getBoolean("adsFree", false);
		isNotificationOn = prefs.getBoolean("notification", true);
		
		// init loads the static daily-bonus state that the bonus methods depend on; FitLogo then
		// places the loading overlay above the Unity view.
		init(this);
		FitLogo();
		// The strategy is set before DoodleAds.onCreate, which receives this activity both as host
		// and as the listener whose get*Configs methods supply the ad units.
		DoodleAds.setVideoShowStrategy(DoodleAds.VideoShowStrategy.FirstFirst);
		DoodleAds.onCreate(this, this);
		
		try {
			vib = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Order matters here. InitABTest reads the "IsFirstEnterGame_ABTest" flag that InitABTest1
		// clears, so on a clean first run the sign is drawn as 11 or 12 instead of being forced to
		// 0. SetABTestFlurryName also needs the sign to be set already.
		InitABTest();		
		InitABTest1();
		SetABTestFlurryName();		
		// The reported OpenGL ES version is cached for GetGLEVersion.
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		GLE_VERSION = info.getGlEsVersion();				
		try {
		      // getAPILevel is valid here because API_LEVEL was set at the top of onCreate.
		      if (getAPILevel () >= Build.VERSION_CODES.GINGERBREAD) {
		    		FacebookSdk.sdkInitialize(getApplicationContext());
					AppEventsLogger.activateApp(this);
		      }				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Tags the Flurry version name with the A/B group before the agent is built: a version name v
	 * becomes v-A for sign 11, v-B for sign 12, and stays v for any other sign. If the package
	 * lookup fails, the base name is "Unkown".
	 */
	protected void SetABTestFlurryName() {
		String versionName;
		PackageManager pm = getPackageManager();
		try {
			versionName = pm.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "Unkown"; 
		}
		versionName += (abtest_sign == 12 ? "-B" : (abtest_sign == 11 ? "-A" : ""));
		FlurryAgent.setVersionName(versionName);
		new FlurryAgent.Builder()
	    .withLogEnabled(false)
	    .build(this, "YOUR_FLURRY_API_KEY");		
	}
	
	/**
	 * On first launch this draws isTypeA with an even chance, stores it and clears the
	 * first-launch flag. Later launches read the stored value, defaulting to true. Each preference
	 * is committed in its own edit.
	 */
	private void InitABTest1() {
		if(prefs.getBoolean("IsFirstEnterGame_ABTest", true)){
			if(Math.random() > 0.5){
				isTypeA = true;
			}else{
				isTypeA = false;
			}
			prefs.edit().putBoolean("CurrType_ABTest", isTypeA).commit();
			prefs.edit().putBoolean("IsFirstEnterGame_ABTest", false).commit();
		}else{
			isTypeA = prefs.getBoolean("CurrType_ABTest", true);
		}
	}		
	/**
	 * Draws abtest_sign once per install and persists it under its own first-launch flag. If
	 * InitABTest1 has already cleared "IsFirstEnterGame_ABTest" when this first runs, the draw is
	 * overridden with 0. Later launches read the stored sign, with 1 as the default.
	 */
	private void InitABTest() {
		if(prefs.getBoolean("IsFirstEnterGame_ABTest_Sign", true)){
			if(Math.random() > 0.5){
				abtest_sign = 11;
			}else{
				abtest_sign = 12;
			}
			
			if(!prefs.getBoolean("IsFirstEnterGame_ABTest", true)){
				abtest_sign = 0;
			}
			prefs.edit().putInt("CurrType_ABTest_Sign", abtest_sign).commit();
			prefs.edit().putBoolean("IsFirstEnterGame_ABTest_Sign", false).commit();
		}else{
			abtest_sign = prefs.getInt("CurrType_ABTest_Sign", 1);
		}
	}	
	/**
	 * True for every sign except 12, so 11, 0 and the default 1 all count as type A.
	 */
	public boolean GetIsTypeA() {
		return abtest_sign !=12;
	}
	/**
	 * Scales the logo from a 720x1280 design by the smaller of the width and height ratios, so it
	 * fits both dimensions. It is centered horizontally, with its center at one third of the
	 * screen height. For 1080x1920, factor 1.5 gives a 957x558 logo with a left margin of 61 and a
	 * top margin of 360 (0.333*1920 - 279). getRealMetrics counts the system bars.
	 */
	private void FitLogo() {
		View view = getLayoutInflater().inflate(R.layout.main, null);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		float factor = dm.widthPixels / 720.0F;
		if (factor > dm.heightPixels / 1280.0F) {
			factor = dm.heightPixels / 1280.0F;
		}
		fakeLoadingLogo = view.findViewById(R.id.imageView);
		
		newWidth = (int)(638.0F * factor);
		newHeight = (int)(372.0F * factor);
		// Copying the inflated logo's params keeps its other layout settings while the size and
		// margins are replaced.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fakeLoadingLogo.getLayoutParams());
		
		params.setMargins((int)(dm.widthPixels * 0.5F - newWidth * 0.5F), (int)(0.333F * dm.heightPixels - newHeight * 0.5F), 0, 0);
		params.width = newWidth;
		params.height = newHeight;
		
		fakeLoadingLogo.setLayoutParams(params);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The overlay is added as extra content above the Unity view, so it stays until
		// HANDLER_FAKE_LOADING_HIDE hides it.
		addContentView(view, lp);
		
		// Looked up from the activity after addContentView, because only then is the inflated
		// layout part of the window.
		fakeLoading = findViewById(R.id.fake_loading);
		
		endLoadingTime = System.currentTimeMillis();
	}
	
	public int GetLogoWidth() {
		return newWidth;
	}
	public int GetLogoHeight() {
		return newHeight;
	}
	
	public String GetGLEVersion() {
		LogUtils.out("system info : "+ GLE_VERSION + " GetGLEVersion");
		return GLE_VERSION;
	}
	
	/**
	 * Banner setup handed to DoodleAds: a single AdMob unit of standard banner size.
	 */
	@Override
	public BannerConfig[] getAdmobBannerConfigs() {
		return new BannerConfig[]{ 
				new BannerConfig(AdsType.Admob, "YOUR_ADMOB_BANNER_ID", true, BannerSize.BANNER) };
	}
	
	public boolean IsBannerAdsReady() {
		return DoodleAds.isBannerLoaded();
	}
	
	
	public boolean IsInterstitialAdReady() {
		LogUtils.out("IsInterstitialAdReady : " + DoodleAds.hasInterstitialAdsReady());
		return DoodleAds.hasInterstitialAdsReady();
	}
	
	
	/**
	 * Interstitial sources, alternating Facebook and AdMob entries; DoodleAds reads this list
	 * through the listener interface.
	 */
	@Override
	public DAdsConfig[] getInterstitialConfigs() {
		return new DAdsConfig[] {
				new DAdsConfig(AdsType.Facebook, ""),
				new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_AD_UNIT_ID"),
				new DAdsConfig(AdsType.Facebook, ""),
				new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_AD_UNIT_ID"),
				new DAdsConfig(AdsType.Facebook, ""),
				new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_AD_UNIT_ID")
		};
	}
	
	/**
	 * Relays the close to Unity with an empty argument.
	 */
	@Override
	public void onInterstitialAdClosed() {
		LogUtils.out("onInterstitialAdClosed");
        UnityPlayer.UnitySendMessage(UnityPlatformObjName, "InterstitialAdClosedCallBack", "");
	}
	
	
	@Override
	public void onInterstitialAdLoaded() {
		 
	}
	
	/**
	 * Video sources: alternating Facebook and AdMob entries, with a Unity Ads rewardedVideo
	 * placement last.
	 */
	@Override
	public DAdsConfig[] getVideoAdsConfigs() {
		return new DAdsConfig[] {
				new DAdsConfig(AdsType.Facebook, "YOUR_FACEBOOK_PLACEMENT_ID"),
				new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_AD_UNIT_ID"),
				new DAdsConfig(AdsType.Facebook, ""),
				new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_AD_UNIT_ID"),
				new DAdsConfig(AdsType.Facebook, ""),
				new DAdsConfig(AdsType.Admob, "YOUR_ADMOB_AD_UNIT_ID"),
				new DAdsConfig(AdsType.UnityAds, "", "rewardedVideo"),
			};
	}
	
	@Override
	public void onVideoShowStart(AdsType type) {
		
	}
	
	/**
	 * The video callbacks pass the AdsType in its string form, so the Unity side can tell the
	 * sources apart.
	 */
	@Override
	public void onVideoAdsReady(AdsType type) {
		UnityPlayer.UnitySendMessage(UnityPlatformObjName, "VideoAdsReadyCallBack", "" + type);
	}
	
	@Override
	public void onVideoAdsClosed(AdsType type) {
		UnityPlayer.UnitySendMessage(UnityPlatformObjName, "VideoAdsClosedCallBack", "" + type);
	}
	
	@Override
	public void onVideoAdsSkipped(AdsType type) {
		UnityPlayer.UnitySendMessage(UnityPlatformObjName, "VideoAdsSkippedCallBack", "" + type);
	}
	
	void InitPurchase() {

	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public Activity getActivity() {
		return this;
	}
	
	/**
	 * The Flurry session begins here and ends in onStop, pairing the two.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	/**
	 * DoodleAds and Facebook app events are paused here and resumed in onResume, keeping both in
	 * step with the activity's visible state.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		DoodleAds.onPause();			
		try {
			if (getAPILevel () >= Build.VERSION_CODES.GINGERBREAD) {
					AppEventsLogger.deactivateApp(this);
		    }				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DoodleAds.onResume();		
		try {
			if (getAPILevel () >= Build.VERSION_CODES.GINGERBREAD) {
					AppEventsLogger.activateApp(this);
		    }				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/**
	 * DoodleAds is torn down before killProcess, since nothing after the kill runs; destroying the
	 * activity therefore ends the whole app process.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DoodleAds.onDestroy();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public void internalCreateBilling(String param) {
			String[] split = param.split("#");
			myHandler.sendEmptyMessage(HANDLER_BILLING_CREATE);
	}
	/**
	 * Passes param as the message object under MSG_CALL_BILLING, where MyHandler casts it back to
	 * a String.
	 */
	public void internalBilling(String param) {
	    	myHandler.sendMessage(myHandler.obtainMessage(MSG_CALL_BILLING, param));
	}

	public long internalGetServerTime() {
		return 0;
	}
	
	/**
	 * Returns without posting while adsFree is set, so an ads-free player never gets a banner
	 * request.
	 */
	public void internalShowAdsBanner() {
		Log.i("tag", " adsFree=" + adsFree);
		if(adsFree)
			return;

		myHandler.sendEmptyMessage(HANDLER_ShowBanner);

	}
	public void internalHideAdsBanner() {
		myHandler.sendEmptyMessage(HANDLER_HideBanner);
	}
	
	public void internalShowAdsInterstitial() {
		Log.i("tag", " adsFree=" + adsFree);
		if(adsFree)
			return;
		
		myHandler.sendEmptyMessage(HANDLER_ShowInterstitial);
	}
	
	/**
	 * Not gated by adsFree, unlike banners and interstitials.
	 */
	public void internalShowVideoAds() {
		myHandler.sendEmptyMessage(HANDLER_ShowVideoAds);
	}
	
	public boolean internalIsVideoAdsReady() {
		return DoodleAds.isVideoAdsReady();
	}
	
	public boolean internalIsAdsFree() {
		return adsFree;
	}
	
	/**
	 * Milliseconds from now until endLoadingTime. Because that time was stamped when the overlay
	 * appeared, the result is zero or negative afterwards; three seconds later it is -3000.
	 */
	public long internalGetTimeLeft() {
		return endLoadingTime - System.currentTimeMillis();
	}
	
	/**
	 * Posted instead of done here, so that the view changes happen on MyHandler's thread.
	 */
	public void internalHideFakeLoading() {
		Log.i("tag", "internalHideFakeLoading");
		LogUtils.out("fbgfbg : hidefakeloading");
		myHandler.sendEmptyMessage(HANDLER_FAKE_LOADING_HIDE);
	}
	public void internalMoreGames() {
		myHandler.sendEmptyMessage(HANDLER_MOREGAMES);
	}
	
	public void internalRating() {
		Log.i("tag", " rating game");
		myHandler.sendEmptyMessage(HANDLER_RATING);
	}

	public void OnCertifySuccess(String data) {
		
	}
	
	public void flurryLogEvent(String eventId) {
		FlurryAgent.logEvent(eventId);
	}
	/**
	 * Logs an event with a single key/value parameter.
	 */
	public void flurryLogEventMap(String eventId, String key, String value) {
		Map<String, String> eventParam = new HashMap<>();
		eventParam.put(key, value);
		FlurryAgent.logEvent(eventId, eventParam);
	}
	
	/**
	 * The daily-bonus state is static, shared by every instance and loaded by init. A bonusCount
	 * of -1 means nothing has been claimed yet; bonusTime is the epoch second of the last claim,
	 * or 0.
	 */
	private static int bonusCount;
	private static long bonusTime;

	/**
	 * Seconds in a day. Dividing epoch seconds by it gives a day number whose boundaries fall at
	 * UTC midnight.
	 */
	private static final long XDAY = 24 * 3600L;

	private static SharedPreferences preferences;

	/**
	 * Times are passed in epoch seconds, matching bonusTime and XDAY.
	 */
	public int internalGetBonusCount() {
		return GetBonusCount(System.currentTimeMillis() / 1000);
	}

	public int internalGetBonusAlreadyGet() {
		return GetBonusAlreadyGot();
	}

	public void internalSetBonusCount() {
		SetBonusCount(System.currentTimeMillis() / 1000);
	}

	/**
	 * Must run before any bonus method, because preferences is assigned only here.
	 */
	public static void init(Context c) {
		preferences = c.getSharedPreferences(".dmgames_prefs", Context.MODE_PRIVATE);
		InitDailyBonus();
	}

	private static void InitDailyBonus() {
		bonusCount = preferences.getInt("BonusCount", -1);
		bonusTime = preferences.getLong("BonusTime", 0);
	}

	public static int GetBonusAlreadyGot() {
		return bonusCount;
	}

	/**
	 * Returns 0 when nothing was ever claimed, bonusCount + 1 when the day number has changed
	 * since the last claim, and -1 when a claim was already made today or nowTime is not positive.
	 * Days are calendar days: a claim at 23:00 UTC on day 100 followed by a call at 01:00 UTC on
	 * day 101 gives bonusCount + 1 after two hours. With bonusTime 0, the last day equals today.
	 */
	public static int GetBonusCount(long nowTime) {
		if (nowTime <= 0)
			return -1;
		long lastTime = bonusTime == 0 ? nowTime : bonusTime;
		long lastDay = lastTime / XDAY;
		long nowDay = nowTime / XDAY;
		if (bonusCount == -1) {
			return 0;
		}
		if (nowDay - lastDay >= 1) {
			return bonusCount + 1;
		}
		return -1;
	}

	/**
	 * Applies the claim that GetBonusCount predicts. The first claim stores count 0, and each
	 * later claim on a new day adds one, however many days were missed. A second call on the same
	 * day changes nothing. Both values are committed to preferences.
	 */
	public static void SetBonusCount(long nowTime) {
		if (nowTime <= 0)
			return;
		long lastTime = bonusTime == 0 ? nowTime : bonusTime;
		long lastDay = lastTime / XDAY;
		long nowDay = nowTime / XDAY;
		if (bonusCount == -1) {
			bonusCount = 0;
			bonusTime = nowTime;
			preferences.edit().putInt("BonusCount", bonusCount).commit();
			preferences.edit().putLong("BonusTime", bonusTime).commit();
		} else if (nowDay - lastDay > 0) {
			bonusCount++;
			bonusTime = nowTime;
			preferences.edit().putInt("BonusCount", bonusCount).commit();
			preferences.edit().putLong("BonusTime", bonusTime).commit();
		}
	}

	public String getModel() {
		return android.os.Build.MODEL;
	}
	
	/**
	 * Builds the share intent on the UI thread. A null, empty or non-file path falls back to a
	 * text message with the score; otherwise the image is shared as image/png through
	 * FileProvider.
	 */
	public void shareImage(final String imagePath, final String pre_text, final int score){
		runOnUiThread(new Runnable (){
			@Override
			public void run() {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				boolean shareAsText = true;
				if(imagePath != null && !imagePath.equals("")) {
					File image = new File(imagePath);
					if (image.exists() && image.isFile()) {				
						shareAsText = false;
					}
				}
				if(shareAsText) {

					shareIntent.setType("text/plain");
					shareIntent.putExtra(Intent.EXTRA_TEXT, pre_text + "\"" + getString(R.string.app_name) + "\" This game is so AWESOME！"
							+ "My best score is " + score + ",come and beat me now！Download from Google Play!"
							+" https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=utm_source%3Dshare");			
				} else {
					shareIntent.setType("image/png");
				    // The authority is the package name plus ".fileprovider" and must match the
				    // provider declared for the app, or getUriForFile throws.
				    Uri uri = FileProvider.getUriForFile(MainActivity.this, getPackageName() + ".fileprovider", new File(imagePath));
				    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
				}
			    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			    
			    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    
			    startActivity(Intent.createChooser(shareIntent, "Share image using"));
			}
		});

	}
	/**
	 * Toast strings go through MyHandler, which ignores a null string.
	 */
	public void showToastLong (String s) {
		try {
			myHandler.sendMessage(myHandler.obtainMessage(HANDLER_SHOW_TOAST_LONG, s));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void showToastShort (String s) {
		try {
			myHandler.sendMessage(myHandler.obtainMessage(HANDLER_SHOW_TOAST_SHORT, s));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	public int getAPILevel () {
		LogUtils.out("system info : "+ API_LEVEL + " *-*****");
		return API_LEVEL;
	}
	public long getPhoneMemory () {
		return phoneMemory;
	}
	
	public boolean isNotificationOn() {
		return isNotificationOn;
	}
	
	/**
	 * Updates the cached switch and stores it under "notification" in the same file as adsFree, so
	 * onCreate restores it.
	 */
	public void setNotificationStatus(boolean status) {
		isNotificationOn = status;
		try {
			prefs.edit().putBoolean("notification", status).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Always cancels through MyReceiver first, then adds again only while the switch is on; with
	 * the switch off, this call only clears.
	 */
	public void setNotificationAlarm() {
		
		MyReceiver.cancelAll(this);
		if (isNotificationOn) {
			MyReceiver.add(this);
		}
	}
	public void CancelAllNotification() {
		MyReceiver.cancelAll(this);
	}
	/**
	 * Reads total device memory in bytes from ActivityManager.MemoryInfo, returning 0 if the
	 * lookup throws.
	 */
	public long _GetPhoneMemory (Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			return mi.totalMem;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * Runs every posted code on its looper thread. A single try around the switch means a failing
	 * action only prints its stack trace, and later messages are still handled.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case HANDLER_FAKE_LOADING_HIDE:
					// Both the overlay and the logo are hidden.
					fakeLoading.setVisibility(View.GONE);
					fakeLoadingLogo.setVisibility(View.GONE);
					break;
				case HANDLER_ShowBanner:
					DoodleAds.showBanner(true);
					break;
				case HANDLER_HideBanner:
					DoodleAds.showBanner(false);
					break;
				case HANDLER_ShowInterstitial:
					DoodleAds.showInterstitial();
					break;
				case HANDLER_ShowVideoAds:
					DoodleAds.showVideoAds();
					break;
				case HANDLER_BILLING_CREATE:
					LogUtils.out("handler billing create");
					break;
				case HANDLER_SHOW_TOAST_LONG:
					if(msg.obj != null ) {
						Toast.makeText(MainActivity.this, (String)msg.obj, Toast.LENGTH_LONG).show();
					}
					break;
				case HANDLER_SHOW_TOAST_SHORT :
					if(msg.obj != null) {
						Toast.makeText(MainActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
					}
					break;
				case MSG_CALL_BILLING:
					LogUtils.out("handler billing calling");
					String param = (String)msg.obj;
					break;
				case HANDLER_MOREGAMES: 
					break;
				case HANDLER_RATING:
					// Opens the store page for this package. When no app handles the market
					// scheme, startActivity throws and a toast is shown instead.
					Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW);  
		            myAppLinkToMarket.setData(Uri.parse("market://details?id=" + getPackageName())); 
		            try {  
		            	startActivity(myAppLinkToMarket);  
		            } catch( Exception e) { 
		            	Toast.makeText(MainActivity.this, "Market Not Work", Toast.LENGTH_LONG).show();  
		            }					
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	/**
	 * True only when an active network reports connected; false when there is none or the lookup
	 * throws.
	 */
	public boolean CheckNetworkAccess () {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) this
					.getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			return networkInfo != null ? networkInfo.isConnected() : false;	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;	        
	}
	
	/**
	 * Writes the preference only when the value actually changes.
	 */
	public void setAdsFree(boolean free) {
		if(adsFree == free)
			return;
		adsFree = free;
		try {
			prefs.edit().putBoolean("adsFree", free).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void Vibrate (boolean isLong) {
		LogUtils.out("fbgfbgfbg vibrate : "+ Build.VERSION.SDK_INT + " " + isLong);
		// Before API 26 only a duration is possible: 40 ms or 20 ms. From API 26 on, one-shot
		// effects of 200 ms or 20 ms are used. When the device cannot control amplitude,
		// DEFAULT_AMPLITUDE asks for the default strength.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			int milliseconds = isLong ? 40 : 20;
			// Each branch checks hasVibrator first, so devices without one do nothing.
			if(vib.hasVibrator()) {
				vib.vibrate(milliseconds);
			}
		} else {
			if(vib.hasVibrator()) {
				if (isLong) {
					if(vib.hasAmplitudeControl()) {
						vib.vibrate(VibrationEffect.createOneShot(200,200));
					} else {
						vib.vibrate(VibrationEffect.createOneShot(200,VibrationEffect.DEFAULT_AMPLITUDE));
					}
				} else {
					if (vib.hasAmplitudeControl()) {
						vib.vibrate(VibrationEffect.createOneShot(20,20));
					} else {
						vib.vibrate(VibrationEffect.createOneShot(20,VibrationEffect.DEFAULT_AMPLITUDE));
					}
				}
			}
		} 
	}
	/**
	 * Passes the duration and amplitude straight through. From API 26, createOneShot throws
	 * IllegalArgumentException unless milliseconds is positive and amplitude is 1 to 255 or
	 * DEFAULT_AMPLITUDE; below 26 the amplitude is ignored.
	 */
	public void VibrateTest (int milliseconds, int amplitude) {
		LogUtils.out("fbgfbgfbg vibrate : "+ Build.VERSION.SDK_INT + " " + milliseconds + " " + amplitude);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			if (vib.hasVibrator()) {
				vib.vibrate(milliseconds);
			}
		} else {
			if (vib.hasAmplitudeControl()) {
				vib.vibrate(VibrationEffect.createOneShot(milliseconds,amplitude));
			} else {
				vib.vibrate(VibrationEffect.createOneShot(milliseconds,amplitude));
			} 
		} 
	}	
	/**
	 * finish leads to onDestroy, which also ends the process.
	 */
	public void QuitApp () {
		LogUtils.out("fbgfbgfbg quit app ! ");
		this.getActivity().finish();
	}
	/**
	 * Reapplies the immersive full-screen flags each time the window regains focus, since the
	 * system can clear them while focus is elsewhere; KitKat is the first level with
	 * IMMERSIVE_STICKY.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
	    	View decorView = findViewById(android.R.id.content);
		    int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
		    		| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		    		| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		    		| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY 
		    		| View.SYSTEM_UI_FLAG_FULLSCREEN
		            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		    decorView.setSystemUiVisibility(flag);				    	
	    }
	}    
}
