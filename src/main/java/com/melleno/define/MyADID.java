/*
 * Static table of ad network ids and keys read by MyAdClass; InitAllID must run before they are
 * read. It first writes every field with default values, then lets one profile overwrite the
 * subset it sets, so fields the profile leaves alone keep their defaults.
 */
package com.melleno.define;

public class MyADID {
	
	/**
	 * Fields are public and static, so any class can read or overwrite them; a later InitAllID
	 * call resets them all.
	 */
	public static String mKGID = "";
	public static String mLJKID = "";
	public static String mBOXID = "";
	public static String mYMID = "";
	public static String mQSID = "";
	
	public static String mSXappID = "";
	public static String mSXappPassword = "";
	
	/**
	 * MyAdClass hands this key and secret to weidefadlayout during base setup, and the key alone
	 * to InitFeiwoAD.
	 */
	public static String mAZappkey = "";
	public static String mAZappsecret = "";
	
	public static String mJZappkey = "";
	public static String mDYDappkey = "";
	public static String mWQappkey = "";
	
	
	
	// Loads the default IDs, then overrides them with the active profile
	public static void InitAllID()
	{	
		// Order matters: running the profile first would let the defaults erase its values.
		InitAllID_default();
		// This profile sets the AZ key and secret, BOX, QS and WQ; the KG, LJK, YM, SX, JZ and DYD
		// fields stay at their defaults.
		InitAllID_cra6_yx103();
	}
	
	/**
	 * Writes all twelve fields, so after InitAllID none keeps its initial value.
	 */
	private static void InitAllID_default()
	{
		mAZappkey =  "YOUR_AZ_APP_KEY";
		mAZappsecret = "YOUR_AZ_APP_SECRET";
		
		mKGID =  "YOUR_KG_ID";
		mLJKID = "YOUR_LJK_ID";
		mBOXID = "YOUR_BOX_ID";
		mYMID = "YOUR_YM_ID";
		mQSID = "YOUR_QS_ID";
		
		mSXappID = "YOUR_SX_APP_ID";
		mSXappPassword = "YOUR_SX_APP_PASSWORD";
		
		mJZappkey = "YOUR_JZ_APP_KEY";
		
		mDYDappkey = "YOUR_DYD_APP_KEY";
		
		mWQappkey = "YOUR_WQ_APP_KEY";
	}
	
	private static void InitAllID_j20()
	{
		mAZappkey =  "YOUR_AZ_APP_KEY";
		mAZappsecret = "YOUR_AZ_APP_SECRET";
		
		mKGID =  "YOUR_KG_ID";
		
		mLJKID = "YOUR_LJK_ID";
		
		mBOXID = "YOUR_BOX_ID";
		
		mYMID = "YOUR_YM_ID";
		
		
		mQSID = "YOUR_QS_ID";
		
		mSXappID = "YOUR_SX_APP_ID";
		mSXappPassword = "YOUR_SX_APP_PASSWORD";
	}
	
	private static void InitAllID_lyw24()
	{
		mAZappkey =  "YOUR_AZ_APP_KEY";
		mAZappsecret = "YOUR_AZ_APP_SECRET";
		
		mKGID  =  "YOUR_KG_ID";
		
		mLJKID  =  "YOUR_LJK_ID";
		
		mBOXID = "YOUR_BOX_ID";
		
		mYMID = "YOUR_YM_ID";
		
		mQSID = "YOUR_QS_ID";
		
		mSXappID = "YOUR_SX_APP_ID";
		mSXappPassword = "YOUR_SX_APP_PASSWORD";
		
		
		mJZappkey  =  "YOUR_JZ_APP_KEY";
		
		mWQappkey  =  "YOUR_WQ_APP_KEY";
		
	}
	
	private static void InitAllID_lyw25()
	{
		mAZappkey =  "YOUR_AZ_APP_KEY";
		mAZappsecret = "YOUR_AZ_APP_SECRET";
		
		mKGID  =  "YOUR_KG_ID";
		
		mLJKID  =  "YOUR_LJK_ID";
		
		mBOXID = "YOUR_BOX_ID";
		
		mQSID = "YOUR_QS_ID";
		
		mSXappID = "YOUR_SX_APP_ID";
		mSXappPassword = "YOUR_SX_APP_PASSWORD";
		
		
		mJZappkey  =  "YOUR_JZ_APP_KEY";
		
		mDYDappkey = "YOUR_DYD_APP_KEY";
				
		mWQappkey  =  "YOUR_WQ_APP_KEY";
	}
	
	
	private static void InitAllID_kenneth()
	{
	}
	
	private static void InitAllID_luther()
	{
	}
	
	private static void InitAllID_cra()
	{
		mAZappkey =  "YOUR_AZ_APP_KEY";
		mAZappsecret = "YOUR_AZ_APP_SECRET";
		
		mBOXID = "YOUR_BOX_ID";
		
		mQSID = "YOUR_QS_ID";
		
		mSXappID = "YOUR_SX_APP_ID";
		mSXappPassword = "YOUR_SX_APP_PASSWORD";
	}
	
	private static void InitAllID_cra1_fengyul()
	{
		mAZappkey =  "YOUR_AZ_APP_KEY";
		mAZappsecret = "YOUR_AZ_APP_SECRET";
		
		mBOXID = "YOUR_BOX_ID";
		
		mYMID = "YOUR_YM_ID";
		
		mQSID = "YOUR_QS_ID";
		
		mJZappkey  =  "YOUR_JZ_APP_KEY";
		
		
		mSXappID = "YOUR_SX_APP_ID";
		mSXappPassword = "YOUR_SX_APP_PASSWORD";
		
		
		mDYDappkey = "YOUR_DYD_APP_KEY";
	}
	
	private static void InitAllID_mnjkl()
	{
		mAZappkey =  "YOUR_AZ_APP_KEY";
		mAZappsecret = "YOUR_AZ_APP_SECRET";
		
		mBOXID = "YOUR_BOX_ID";
		
		mYMID = "YOUR_YM_ID";
	}
	
	private static void InitAllID_cra6_yx103()
	{
		mAZappkey =  "YOUR_AZ_APP_KEY";
		mAZappsecret = "YOUR_AZ_APP_SECRET";
		
		mBOXID = "YOUR_BOX_ID";
		
		mQSID = "YOUR_QS_ID";
		
		mWQappkey  =  "YOUR_WQ_APP_KEY";
	}
	
	private static void InitAllID_cra7_like()
	{
		mAZappkey =  "YOUR_AZ_APP_KEY";
		mAZappsecret = "";
	}
	
	private static void InitAllID_cra8_letu()
	{
		mAZappkey =  "YOUR_AZ_APP_KEY";
		mAZappsecret = "";
	}
	
	private static void InitAllID_kuch_lyw2223()
	{
		mAZappkey =  "YOUR_AZ_APP_KEY";
		mAZappsecret = "";
		
		mYMID = "YOUR_YM_ID";
	}
}
