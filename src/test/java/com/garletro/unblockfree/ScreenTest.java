/*
 * Base class for the screen tests. Before each test it builds the Unblock activity, finds its
 * UnblockScreen and draws it once. Its helpers send touches at cell centres, tap menu buttons and
 * nav rectangles, load a position, read the private move count, and run the main looper until a
 * condition holds.
 */
package com.garletro.unblockfree;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the game activity at 720x1280 and drives its UnblockScreen with draws and MotionEvents.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
	Unblock activity;
	UnblockScreen screen;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(Unblock.class).setup().get();
		screen = activity.findViewById(R.id.unblock);
		draw();
	}

	void draw() {
		screen.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
	}

	void touch(int action, float x, float y) {
		// Every event has down and event times of 0 and meta state 0; only the action and the
		// position matter.
		screen.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		draw();
	}

	void tap(Rect rect) {
		tap(rect.centerX(), rect.centerY());
	}

	void tapMenu(int type) {
		MenuButton button = screen.menuButtons[type];
		// Taps the centre of a square menu button whose side is menuButtonSize and whose top-left
		// corner is x, y.
		tap(button.x + screen.menuButtonSize / 2, button.y + screen.menuButtonSize / 2);
	}

	float cell(int n, int offset) {
		// The centre of cell n along one axis: offset 40, boxsize 100 and n 2 give 40 + 200 + 50 =
		// 290.
		return offset + n * screen.boxsize + screen.boxsize / 2f;
	}

	/** Drags the block at cell (x, y) to put that cell at (toX, toY), then lets it go. */
	void drag(int x, int y, int toX, int toY) {
		touch(MotionEvent.ACTION_DOWN, cell(x, screen.offsetX), cell(y, screen.offsetY));
		touch(MotionEvent.ACTION_MOVE, cell(toX, screen.offsetX), cell(toY, screen.offsetY));
		touch(MotionEvent.ACTION_UP, cell(toX, screen.offsetX), cell(toY, screen.offsetY));
		draw();
	}

	/** Opens the board from the menu, then shows the given position on it. */
	void play(String position) {
		tapMenu(0);
		// findRedCar runs after setBlocks so that redCarNr points into the new blocks.
		screen.setBlocks(position);
		screen.findRedCar();
		draw();
	}

	int moves() {
		try {
			// movesCount is private, so it is read by reflection, and a missing field fails the
			// test.
			Field movesCount = UnblockScreen.class.getDeclaredField("movesCount");
			movesCount.setAccessible(true);
			return movesCount.getInt(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void waitUntil(BooleanSupplier condition) {
		// Each round runs pending main-looper work, draws and checks the condition. After 1000
		// rounds with 20 ms sleeps, about 20 s, the test fails.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			draw();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		fail("timed out");
	}
}
