/*
 * Stand-in for the ad SDK's bridge that MyAdClass calls. Ads are not rebuilt here: this class
 * keeps what it is given, logs each call and counts the pop-ups it was asked to show.
 */
package com.melleno.define;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class weidefadlayout {
	private static final String TAG = "weidefadlayout";

	public static String mAppKey;
	public static String mAppSecret;
	public static String mFeiwoKey;
	public static boolean mStartAd;
	public static int mPopCount = 0;

	public static void InitAnZBannerID(Context context, String appkey, String appsecret) {
		Log.d(TAG, "InitAnZBannerID " + appkey);
		mAppKey = appkey;
		mAppSecret = appsecret;
	}

	public static void InitFeiwoAD(Context context, String appkey) {
		Log.d(TAG, "InitFeiwoAD " + appkey);
		mFeiwoKey = appkey;
	}

	public static void SetStartAd(boolean start) {
		Log.d(TAG, "SetStartAd " + start);
		mStartAd = start;
	}

	public static void ShowPop(Context context) {
		mPopCount++;
		Log.d(TAG, "ShowPop " + mPopCount);
	}

	public static void ShowPopDelay(final Context context, int delaytime) {
		Log.d(TAG, "ShowPopDelay " + delaytime);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				ShowPop(context);
			}
		}, delaytime);
	}
}
