/*
 * Inflates the layout and hands the screen its ad view and its two image buttons. Those buttons
 * open store pages through a VIEW intent. The back key goes to the screen instead of closing the
 * activity.
 */
package com.garletro.unblockfree;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

/**
 * The game activity: shows UnblockScreen with the ad view and the rate and more apps images.
 */
public class Unblock extends Activity {
	UnblockScreen screen;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		screen = findViewById(R.id.unblock);
		screen.adview = findViewById(R.id.adView);
		screen.rate = findViewById(R.id.ratebt);
		screen.moreapps = findViewById(R.id.moreappsbt);
		screen.rate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openStore("market://details?id=" + getPackageName());
			}
		});
		screen.moreapps.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openStore("market://search?q=pub:garletro");
			}
		});
	}

	private void openStore(String uri) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true uses up the back key, so the activity stays open; other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			screen.handleBackButton();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
