/*
 * Plays the game through touches on the live screen and checks drags, move counting, undo, reset,
 * the position arrows, solving, pause, the positions pages, help, themes and sounds. Most tests
 * load POSITION with play and then drag blocks from cell to cell. Settings read back through a
 * fresh UnblockSettings show what was really saved.
 */
package com.garletro.unblockfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.view.MotionEvent;

import org.junit.Test;

public class GameTest extends ScreenTest {
	// red block at (0,2); a block in row 4 at x 0-1; a vertical block in column 3 at y 1-2;
	// a bump at (4,4); one move from solved
	static final String POSITION = "0010100002004401";

	/**
	 * The last two characters of a stored position are its minimum move count.
	 */
	static int minimum(int game) {
		String position = new Config().getPosition(game);
		return Integer.parseInt(position.substring(position.length() - 2));
	}

	/**
	 * Loads the settings anew, so asserts see what was written and not the screen's own copy.
	 */
	UnblockSettings savedSettings() {
		UnblockSettings settings = new UnblockSettings(activity);
		settings.Load();
		return settings;
	}

	@Test
	public void playOpensTheSavedGame() {
		screen.setGameNumber(7);
		launch();
		tapMenu(0);
		assertEquals(UnblockScreen.GAME_MODE, screen.gameMode);
		assertEquals(7, screen.gameNumber);
		assertEquals(minimum(7), screen.minMoves);
		assertTrue(screen.amount > 1);
		assertEquals(2, screen.car[screen.redCarNr].y);
	}

	@Test
	public void dragStopsAtBlocksBumpsAndEdgeAndSnapsToACell() {
		play(POSITION);
		// The 2-long block in row 4 stops at x 2, since its cells 2-3 end just before the bump in
		// column 4.
		drag(0, 4, 5, 4);
		assertEquals(2, screen.car[1].x); // the bump at (4,4)
		drag(3, 4, 0, 4);
		assertEquals(0, screen.car[1].x); // the edge
		drag(0, 2, 5, 2);
		assertEquals(1, screen.car[0].x); // the block in column 3
		// A drag of 0.6 of a cell goes past half, so the vertical block snaps up to y 0 and its
		// pixel offset cnt returns to 0.
		touch(MotionEvent.ACTION_DOWN, cell(3, screen.offsetX), cell(1, screen.offsetY));
		touch(MotionEvent.ACTION_MOVE, cell(3, screen.offsetX), cell(1, screen.offsetY) - screen.boxsize * 0.6f);
		touch(MotionEvent.ACTION_UP, 0, 0);
		assertEquals(0, screen.car[2].y);
		assertEquals(0, screen.car[2].cnt);
		// A drag of 0.4 of a cell is under half, so the block snaps back to where it was.
		touch(MotionEvent.ACTION_DOWN, cell(3, screen.offsetX), cell(0, screen.offsetY));
		touch(MotionEvent.ACTION_MOVE, cell(3, screen.offsetX), cell(0, screen.offsetY) + screen.boxsize * 0.4f);
		touch(MotionEvent.ACTION_UP, 0, 0);
		assertEquals(0, screen.car[2].y);
	}

	@Test
	public void movesMergeRepeatsOfOneBlockAndUndoPutsBlocksBack() {
		play(POSITION);
		// Two drags of the same block in a row count as one move, and dragging it back to its
		// start brings the count to 0.
		drag(0, 4, 1, 4);
		drag(1, 4, 2, 4);
		assertEquals(1, moves());
		drag(2, 4, 0, 4);
		assertEquals(0, moves());
		drag(0, 4, 2, 4);
		drag(0, 2, 1, 2);
		assertEquals(2, moves());
		// Undo animates, so the test waits until the block is back and the animation has stopped.
		tap(screen.navUndoItem.Destination);
		waitUntil(() -> screen.car[0].x == 0 && !screen.solutionRunning);
		assertEquals(1, moves());
		assertEquals(2, screen.car[1].x);
		tap(screen.navUndoItem.Destination);
		waitUntil(() -> screen.car[1].x == 0 && !screen.solutionRunning);
		// With no moves left, undo is disabled.
		assertTrue(screen.navUndoItem.disabled);
	}

	@Test
	public void resetAndPositionArrowsChangeTheBoardAndSaveTheGame() {
		play(POSITION);
		drag(0, 4, 2, 4);
		// Reset reloads the stored position of the current game, game 1 here, and its minimum, not
		// POSITION.
		tap(screen.navResetItem.Destination);
		assertEquals(0, moves());
		assertEquals(minimum(1), screen.minMoves);
		tap(screen.navNextItem.Destination);
		assertEquals(2, screen.gameNumber);
		assertEquals(minimum(2), screen.minMoves);
		assertEquals(2, savedSettings().GameNumber);
		tap(screen.navPrevItem.Destination);
		assertEquals(1, savedSettings().GameNumber);
	}

	@Test
	public void hiddenOrDisabledButtonsTakeNoTouch() {
		// On game 1 the previous arrow is hidden, so a tap on its place leaves the game number
		// alone.
		tapMenu(0);
		assertFalse(screen.navPrevItem.visible);
		tap(screen.navPrevItem.Destination);
		assertEquals(1, screen.gameNumber);
		assertTrue(screen.navUndoItem.disabled);
		// A disabled button refuses even the down.
		assertFalse(screen.navUndoItem.ProcessTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
				screen.navUndoItem.Destination.centerX(), screen.navUndoItem.Destination.centerY(), 0)));
		// A down on next and an up elsewhere is no click.
		touch(MotionEvent.ACTION_DOWN, screen.navNextItem.Destination.centerX(), screen.navNextItem.Destination.centerY());
		touch(MotionEvent.ACTION_UP, 1, 1);
		assertEquals(1, screen.gameNumber);
	}

	@Test
	public void solvingDrivesOutSavesTheRecordAndNextPlaysOn() {
		// Sets the target to N, where world-readable file modes are refused, before the record is
		// saved.
		activity.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N; // refuses world-readable files
		play(POSITION);
		// Moves the column-3 block to rows 3-4, which clears row 2, so the red block drives out to
		// x 6.
		drag(3, 1, 3, 3);
		waitUntil(() -> screen.gameStatus == UnblockScreen.SUCCESS_STATUS);
		assertEquals(UnblockScreen.MENU_MODE, screen.gameMode);
		assertEquals(6, screen.car[0].x);
		boolean[] active = { false, true, true, true, true, true, false };
		for (int i = 0; i < active.length; i++) {
			assertEquals(active[i], screen.menuButtons[i].active);
		}
		// The record for game 1 is one move, and a new screen reads it back from storage.
		assertEquals(1, screen.settings.GameWon[1]);
		assertEquals(1, new UnblockScreen(activity).settings.GameWon[1]);
		draw();
		// Button 2 plays the next game and saves it as the current one.
		tapMenu(2);
		assertEquals(UnblockScreen.GAME_MODE, screen.gameMode);
		assertEquals(2, screen.gameNumber);
		assertEquals(2, savedSettings().GameNumber);
	}

	@Test
	public void pauseShowsTheMenuAndPlayResumes() {
		play(POSITION);
		drag(0, 4, 2, 4);
		// Pause keeps the board, so play resumes with the move count and the block positions
		// unchanged.
		tap(screen.navPauseItem.Destination);
		assertEquals(UnblockScreen.MENU_MODE, screen.gameMode);
		boolean[] active = { true, true, false, true, true, true, false };
		for (int i = 0; i < active.length; i++) {
			assertEquals(active[i], screen.menuButtons[i].active);
		}
		tapMenu(0);
		assertEquals(UnblockScreen.GAME_MODE, screen.gameMode);
		assertEquals(1, moves());
		assertEquals(2, screen.car[1].x);
	}

	@Test
	public void positionsPageThroughSetsShowStarsAndPlayATappedPosition() {
		// Game 401 solved in its minimum should show 3 stars, 402 in min + min/2 - 1 should show
		// 2, and 403 in 1.5 times its minimum should show 1. Unsolved 404 shows 0. For example, a
		// minimum of 10 saved as 14 gives two stars.
		screen.setGameNumber(401);
		int min = minimum(402);
		screen.settings.GameWon[401] = (byte) minimum(401);
		screen.settings.GameWon[402] = (byte) (min + min / 2 - 1);
		screen.settings.GameWon[403] = (byte) (minimum(403) * 3 / 2);
		tapMenu(3);
		assertEquals(UnblockScreen.POSITIONS_MODE, screen.gameMode);
		int[] stars = { 3, 2, 1, 0 };
		for (int i = 0; i < stars.length; i++) {
			assertEquals(stars[i], screen.posItems[i].Solved);
		}
		// One set back is the first set, whose first page starts the game list, so both back
		// arrows are hidden.
		tap(screen.prevSetItem.Destination);
		assertEquals("Beginner", screen.setItem.text);
		assertFalse(screen.prevSetItem.visible);
		assertFalse(screen.prevItem.visible);
		// A page holds 20 positions: the next page starts at 21 and its fifth item is game 25.
		tap(screen.nextItem.Destination);
		assertEquals(21, screen.posItems[0].Num);
		tap(screen.posItems[4].Destination);
		assertEquals(UnblockScreen.GAME_MODE, screen.gameMode);
		assertEquals(25, screen.gameNumber);
		assertEquals(minimum(25), screen.minMoves);
	}

	@Test
	public void helpThemesAndSounds() {
		// Button 6 opens help, and its back item returns to the menu.
		tapMenu(6);
		assertEquals(UnblockScreen.HELP_MODE, screen.gameMode);
		tap(screen.navBackItem.Destination);
		assertEquals(UnblockScreen.MENU_MODE, screen.gameMode);

		// One tap on the theme button saves theme 2, and two more taps bring it back to 1.
		tapMenu(4);
		assertEquals(2, savedSettings().Theme);
		tapMenu(4);
		tapMenu(4);
		assertEquals(1, savedSettings().Theme);

		// The sound button changes its image when sounds are switched on.
		Object noSound = screen.menuButtons[5].image;
		tapMenu(5);
		assertTrue(savedSettings().Sounds);
		assertNotSame(noSound, screen.menuButtons[5].image);
		play(POSITION);
		drag(0, 4, 1, 4);
		// A drag plays the touch sound and the move plays the click sound; solving plays the
		// success sound.
		assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.drawable.touchsnd));
		assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.drawable.clicksnd));
		drag(3, 1, 3, 3);
		assertTrue(shadowOf(SoundManager.soundPool).wasResourcePlayed(R.drawable.successsnd));
	}
}
