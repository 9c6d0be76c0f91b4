/*
 * Checks the app from its launch. The launcher activity starts the game and finishes, and the game
 * opens on its menu with the rate, more-apps and ad views shown. Back returns to the menu, the two
 * image buttons open store pages, and the ad layer counts launches and delays its pop-ups on the
 * main looper.
 */
package com.garletro.unblockfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.melleno.common.WeiMainActivity;
import com.melleno.common.WeiMainService;
import com.melleno.define.MyAdClass;
import com.melleno.define.weidefadlayout;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

public class LaunchTest extends ScreenTest {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void launcherOpensTheGameOnItsMenu() throws Exception {
		// The launcher should forward straight to Unblock, finish itself and turn the start ad on.
		Activity launcher = Robolectric.buildActivity(WeiMainActivity.class).setup().get();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Unblock.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());
		assertTrue(weidefadlayout.mStartAd);

		// The game is built from the launcher's intent, so it starts as it would after a launch.
		activity = Robolectric.buildActivity(Unblock.class, next).setup().get();
		screen = activity.findViewById(R.id.unblock);
		draw();
		assertEquals(720, screen.getWidth());
		assertEquals(UnblockScreen.MENU_MODE, screen.gameMode);
		assertEquals(UnblockScreen.INITIAL_STATUS, screen.gameStatus);
		// Before any game, buttons 1 and 2 are off; 0 opens the board, 3 the positions, 4 the
		// theme, 5 the sound and 6 help.
		boolean[] active = { true, false, false, true, true, true, true };
		for (int i = 0; i < active.length; i++) {
			assertEquals(active[i], screen.menuButtons[i].active);
		}
		assertEquals(View.VISIBLE, screen.rate.getVisibility());
		assertEquals(View.VISIBLE, screen.moreapps.getVisibility());
		assertEquals(View.VISIBLE, screen.adview.getVisibility());

		// Draws the whole window with native graphics and writes it as a PNG to
		// target/screenshot.png.
		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void rateAndMoreAppsOpenTheStore() {
		screen.rate.performClick();
		// Rate opens the store page of this package, and more apps opens a publisher search.
		assertEquals("market://details?id=com.garletro.unblockfree",
				shadowOf(activity).getNextStartedActivity().getDataString());
		screen.moreapps.performClick();
		Intent more = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertTrue(more.getDataString().startsWith("market://search?q=pub:"));
	}

	@Test
	public void backKeyReturnsFromBoardAndPositionsToTheMenu() {
		tapMenu(0);
		assertEquals(UnblockScreen.GAME_MODE, screen.gameMode);
		// Back is used up and leaves the game in progress, so the menu can resume it.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(UnblockScreen.MENU_MODE, screen.gameMode);
		assertEquals(UnblockScreen.INPROGRESS_STATUS, screen.gameStatus);
		draw();
		// After a draw the positions screen opens, and back returns from there too.
		tapMenu(3);
		assertEquals(UnblockScreen.POSITIONS_MODE, screen.gameMode);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(UnblockScreen.MENU_MODE, screen.gameMode);
	}

	@Test
	public void adLayerCountsLaunchesAndShowsPops() {
		Context context = RuntimeEnvironment.getApplication();
		MyAdClass.InitMyAD2(context);
		assertEquals(2, MyAdClass.GetRunTime(context));
		int pops = weidefadlayout.mPopCount;
		MyAdClass.ShowPopDelay(context, 500);
		// Idling 499 ms leaves the 500 ms delayed pop waiting; one more millisecond runs it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertEquals(pops, weidefadlayout.mPopCount);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(pops + 1, weidefadlayout.mPopCount);

		// Starting the service moves the run count to 4, and within six hours of looper time one
		// more pop shows.
		Robolectric.buildService(WeiMainService.class, new Intent(context, WeiMainService.class)).create().startCommand(0, 1);
		assertEquals(4, MyAdClass.GetRunTime(context));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(6));
		assertEquals(pops + 2, weidefadlayout.mPopCount);
	}
}
