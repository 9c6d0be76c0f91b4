package com.garletro.unblockfree;

/**
 * Solves the board of an UnblockScreen as it stands now, with GameSolver's search.
 */
public class GameHint {
	private static GameHint instance;

	private UnblockScreen screen;
	private Block[] blocks;
	private int red;
	private long walls;
	private int[][] path;

	/**
	 * There is one shared instance; each call binds it to the given screen, replacing the previous
	 * one.
	 */
	public static synchronized GameHint getInstance(UnblockScreen screen) {
		if (instance == null) {
			instance = new GameHint();
		}
		instance.screen = screen;
		return instance;
	}

	/**
	 * Works on copies, so getSolution moves these copies and never the screen's cars. Bumps with
	 * num -1 are absent and add no wall.
	 */
	public void init() {
		blocks = new Block[screen.amount];
		for (int i = 0; i < blocks.length; i++) {
			Block car = screen.car[i];
			blocks[i] = new Block(car.num, car.type, car.x, car.y, car.vertical);
			blocks[i].len = car.len;
		}
		red = screen.redCarNr;
		walls = 0;
		for (Block bump : new Block[] { screen.bumpOne, screen.bumpTwo }) {
			if (bump.num != -1) {
				walls |= GameSolver.cell(bump.x, bump.y);
			}
		}
	}

	public void solve() {
		path = GameSolver.getInstance().solve(blocks, red, walls);
	}

	/**
	 * Each block's getBitPos() after k moves of the solution (at most its last state).
	 */
	public int[] getSolution(int k) {
		// Needs solve() first. A k past the end gives the solved last state.
		int[] state = path[Math.min(k, path.length - 1)];
		int[] bits = new int[blocks.length];
		for (int i = 0; i < blocks.length; i++) {
			// A state holds only the position along the block's line; the other coordinate stays
			// as copied.
			if (blocks[i].vertical) {
				blocks[i].y = state[i];
			} else {
				blocks[i].x = state[i];
			}
			bits[i] = blocks[i].getBitPos();
		}
		return bits;
	}
}
