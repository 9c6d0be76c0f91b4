/*
 * Static entry point for the app's ad setup, with its state in static fields shared by all
 * callers. InitMyAD runs the base setup at once (load ids, pass the AZ keys to weidefadlayout,
 * turn on its start ad), then starts a repeating five-hour pop chain and schedules the extended
 * setup after a delay taken from a launch counter kept in a private file. InitMyAD2 runs base and
 * extended setup immediately, letting the launch count alone decide whether the extra steps run.
 */
package com.melleno.define;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class MyAdClass {

	/**
	 * Saved by InitExtendAd and read by both delayed chains; a later InitExtendAd call replaces it
	 * for runnables still pending.
	 */
	private static Context mContext=null;
	
	private static String TAG = "weidefadlayout";
	
	private static String mFileName = "alladstart";
	
	/**
	 * Stays -1 until GetRunTime runs; until then InitMyADExtend runs the extra steps only when
	 * startNow is true.
	 */
	private static int mStartTime = -1;
	private static boolean mCanOpenAd = false;
	
	private static int mShowPopCount = 0;
	/**
	 * 5*60*60*1000 = 18,000,000 ms.
	 */
	private static int mShowPopDelay = 5*60*60*1000;
	private static int mMaxShowPopCount = 1000;
	
	private static Context mQSContext = null;
	
	public static void InitMyAD(Context context)
	{
		InitMyADBase(context);
		InitExtendAd(context);
	}
	
	public static void InitExtendAd(Context context)
	{
		mContext = context;
		InitNormalShowPopMoreAd();
		InitExtendShowPopAd(context);
	}
	
	private static void InitNormalShowPopMoreAd()
	{
		Log.d(TAG, "InitNormalShowPopMoreAd() ");
		// new Handler() binds to the calling thread's Looper, so the caller must be on a thread
		// that has one, such as the main thread, or the constructor throws.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mShowPopCount++;
                Log.d(TAG, "MyAdClass.ShowPop() 1 executed");
                Log.d(TAG, "mShowPopCount="+mShowPopCount+",mMaxShowPopCount="+mMaxShowPopCount);
				MyAdClass.ShowPop(mContext);
				 
				// The count is static, so chains started by repeated InitExtendAd calls together
				// stop once the shared total reaches 1000.
				if(mShowPopCount<mMaxShowPopCount)
				{
					InitNormalShowPopMoreAd();
				}
			}
		}, mShowPopDelay);
	}
	
	private static void InitExtendShowPopAd(Context context)
	{
		Log.d(TAG, "InitAllAd() executed");
		
		int startTime = GetRunTime(context);
		Log.d(TAG, "startTime = "+startTime);
		
		// Delay in seconds, shorter the more often the app has been started
		int delay;
		// Counts of 1 or less give 1200 s, 2 gives 500 s, 3 gives 120 s, higher counts 60 s.
		if(startTime<=1)
		{
			delay = 20*60;
		}else if(startTime == 2)
		{
			delay = 500;
		}else if(startTime==3)
		{
			delay = 120;
		}else
		{
			delay = 60;
		}
		
		Log.d(TAG, "delay = "+delay);
		
		delay = delay*1000;
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "MyAdClass.InitMyAD() executed");
				MyAdClass.InitMyADExtend(mContext, true);
			}
		}, delay);
	}
	
	public static void InitMyAD2(Context context)
	{
		InitMyADBase(context);
		GetRunTime(context);
		InitMyADExtend(context, false);
	}
	
	public static void InitMyADBase(Context context)
	{
		 Log.d(TAG, "InitMyADBase");
		 
		 MyADID.InitAllID();
		 
		 weidefadlayout.InitAnZBannerID(context, MyADID.mAZappkey, MyADID.mAZappsecret);
		 weidefadlayout.InitFeiwoAD(context, MyADID.mAZappkey);
		 
		ShowAnZBa();
	}
	
	public static void InitMyADExtend(Context context, boolean startNow)
	{
		Log.d(TAG, "InitMyADExtend： startNow="+startNow);
		
		InitYM(context, MyADID.mYMID);
		
		mCanOpenAd = true;
		
		// Example: InitMyAD2 on the first launch sets mStartTime to 1 with startNow false, so the
		// box, WQ and DG steps are skipped; on the second launch the count is 2 and they run.
		if(startNow || mStartTime>1)
		{
			InitBox(context, MyADID.mBOXID);
			InitWQ(context, MyADID.mWQappkey);
			InitDG(context);
		}
	}
	
	public static void ShowPop(Context context)
	{
		try{
			// Exceptions are printed and dropped, so ad failures never reach the caller.
			weidefadlayout.ShowPop(context);
		 
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	public static void ShowPopDelay(Context context, int delaytime)
	{
		try{
			weidefadlayout.ShowPopDelay(context, delaytime);	
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void ShowPop2(Context context)
	{
		 
	}
	
	private static void ShowAnZBa()
	{
		weidefadlayout.SetStartAd(true);
	}
	
	
	
	private static void InitSX(Context context, String productID, String secret)
	{
		
	}
	
	private static void InitFF(Context context, String appId)
	{
		
		
	}
	
	private static void InitQS(Context context, String appkey)
	{
		
	}
	
	private static void ShopQSPop(Context context)
	{
		 
	}
	
	private static void ShopQSPop(Context context, int delayed)
	{
		
	}
	
	 
	public static boolean ShowExitPop()
	{
		boolean canShow = false;
			 
		return canShow;
	}
	
	
	private static void InitBox(Context context, String appkey)
	{
		
	}
	
	
	private static void InitYM(Context context, String ycappkey)
	{
		 Log.d(TAG, "InitYM,appkey="+ycappkey);
	}
	
	 
	private static void InitDG(Context context)
	{
		 
	}
	
	 
	
	private static void InitDYD(Context context, String appkey)
	{
		Log.d(TAG, "InitDYD,appkey="+appkey);
	}
	
	private static void InitWQ(Context context, String appkey)
	{
		 
	}
	 
	private static String mCooId = "";
	private static void InitKGAD(Context context, String cooId)
	{
		try{
			mCooId = cooId;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// Launch counter kept as a single byte in the app's files directory
	public static int GetRunTime(Context context)
	{
		String filePath = context.getFilesDir().getAbsolutePath() + "/"+ mFileName;
        File f = new File(filePath);
        
        try{
  
        	if(!f.exists())
	        {
	        	FileOutputStream fos = new FileOutputStream(f);
	 
	        	// write(int) stores only the low eight bits, so the file holds a single byte.
	        	fos.write(1);
	        	fos.close();
	         
	        	mStartTime = 1;
	        
	        }else
	        {
	        	FileInputStream is = new FileInputStream(f);
	        	// Each call, not each launch, raises the count; read gives 0 to 255, or -1 on an
	        	// empty file, making the new count 0.
	        	int runTime = is.read();
	        	is.close();
	        	
	        	runTime ++;
	        	 
	        	FileOutputStream fos = new FileOutputStream(f);//清空数据
	        	
	        	// Past 255 the byte wraps: reading 255 returns 256 this call but stores 0, so the
	        	// next call returns 1.
	        	fos.write(runTime);
	        	fos.close();
	        	
	        	mStartTime = runTime;
	        	
	        	 
	        }
	        
        }catch(Exception e)
        {
        	e.printStackTrace();
        	// Any I/O failure returns 1, leaving the file in whatever state the failed write
        	// reached.
        	mStartTime = 1;
        }
        
        
        return mStartTime;
	}
	
	
	
}
