/*
 * Acts as a launch screen: it starts the ad setup and a pop after 500 ms, then starts the activity
 * whose class name is stored under a manifest meta-data key, and closes itself.
 */
package com.melleno.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.melleno.define.MyAdClass;

public class WeiMainActivity extends Activity {

	// Meta-data key naming the activity to launch next
	private String mMainActivityStr = "main_activity_name";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		MyAdClass.InitMyAD(this);
		MyAdClass.ShowPopDelay(this, 500);
				
		ShowMainActivity();
	}
	
	private void ShowMainActivity()
	{
		try
		{
			// Any failure here, such as no meta-data bundle, no entry under the key or a class
			// that cannot be loaded, is swallowed, so this activity stays open and is not
			// finished.
			ApplicationInfo ai = this.getPackageManager().getApplicationInfo(WeiMainActivity.this.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			String sActivityName = bundle.getString(mMainActivityStr);

			Intent intent = new Intent(WeiMainActivity.this, Class.forName(sActivityName));
			startActivity(intent);
			
			finish();
		}catch(Exception e)
		{
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();

	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
}
