/*
 * Checks the breadth-first solver against the stored levels and the hint flow. Solution lengths
 * must match the minimum of each set's first and last game, and repeated hints must solve game 1
 * in its minimum. A hint past game 10 opens a browser, findSolution makes one move along a
 * shortest path, and setBlocks reads bump cells and a three-long red block.
 */
package com.garletro.unblockfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Arrays;

import org.junit.Test;

public class SolverTest extends ScreenTest {

	@Test
	public void solutionsHaveTheStoredMinimumInEverySet() {
		for (int set = 1; set < UnblockScreen.maxGameSets.length; set++) {
			for (int game : new int[] { UnblockScreen.maxGameSets[set - 1] + 1, UnblockScreen.maxGameSets[set] }) {
				// getSolution writes two characters per move, a car code and a position, so its
				// length is twice the minimum.
				assertEquals("game " + game, GameTest.minimum(game) * 2, GameSolver.getInstance().getSolution(game).length());
			}
		}
	}

	@Test
	public void hintAfterHintSolvesGameOne() {
		tapMenu(0);
		// Each hint plays one move; waiting for the count and the end of the animation keeps the
		// next hint from starting mid-move.
		for (int move = 1; move <= screen.minMoves; move++) {
			tap(screen.navHintItem.Destination);
			int moves = move;
			waitUntil(() -> moves() == moves && !screen.solutionRunning);
		}
		waitUntil(() -> screen.gameStatus == UnblockScreen.SUCCESS_STATUS);
		assertEquals(GameTest.minimum(1), screen.settings.GameWon[1]);
	}

	@Test
	public void hintAboveGameTenOpensTheBrowser() {
		screen.setGameNumber(11);
		tapMenu(0);
		tap(screen.navHintItem.Destination);
		assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void findSolutionPlaysTheFirstMoveOfAShortestSolution() {
		screen.setGameNumber(3401);
		tapMenu(0);
		int[] before = new int[screen.amount];
		for (int i = 0; i < before.length; i++) {
			before[i] = screen.car[i].getBitPos();
		}
		screen.findSolution();
		waitUntil(() -> moves() == 1 && !screen.solutionRunning);
		int moved = 0;
		for (int i = 0; i < before.length; i++) {
			moved += before[i] == screen.car[i].getBitPos() ? 0 : 1;
		}
		assertEquals(1, moved);
		GameHint hint = GameHint.getInstance(screen);
		hint.init();
		hint.solve();
		// a shortest solution from here is one move shorter
		int[] last = hint.getSolution(screen.minMoves);
		// After that move, the state at minMoves - 1 is already the solved one, and the state
		// before it is not.
		assertArrayEquals(last, hint.getSolution(screen.minMoves - 1));
		assertFalse(Arrays.equals(last, hint.getSolution(screen.minMoves - 2)));
	}

	@Test
	public void setBlocksReadsBumpsAndTheLongRedBlock() {
		tapMenu(0);
		Config config = new Config();
		String bumps = null;
		// Searches from game 3401 for the first position with two bumps: 18 characters, made of 12
		// line characters, two bump pairs and the two-digit minimum.
		for (int game = 3401; bumps == null || bumps.length() < 18; game++) {
			bumps = config.getPosition(game);
		}
		screen.setBlocks(bumps);
		assertEquals(bumps.charAt(12) - '0', screen.bumpOne.x);
		assertEquals(bumps.charAt(15) - '0', screen.bumpTwo.y);
		// checkMap gives 100 for a bump cell.
		assertEquals(100, screen.checkMap(screen.bumpTwo.x, screen.bumpTwo.y));

		String longRed = config.getPosition(4001);
		screen.setBlocks(longRed);
		screen.findRedCar();
		Block red = screen.car[screen.redCarNr];
		assertEquals('Y', red.type);
		assertEquals(3, red.len);
		assertEquals(longRed.charAt(2) - '6', red.x);
		assertEquals(-1, screen.bumpOne.num);
	}
}
