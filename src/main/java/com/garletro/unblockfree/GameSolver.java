package com.garletro.unblockfree;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Finds shortest solutions by breadth-first search. A move slides one block any distance; a
 * position is solved when nothing stands right of the red block in row 2.
 */
public class GameSolver {
	// the two block offsets of the line characters 'A'-'F'
	private static final String PAIRS = "020304131424";

	private static GameSolver instance;
	private Config game = new Config();

	public static synchronized GameSolver getInstance() {
		if (instance == null) {
			instance = new GameSolver();
		}
		return instance;
	}

	/**
	 * A shortest solution of the game from its start, as playSolution reads it: a car code and the
	 * car's new position per move, cars numbered as setBlocks numbers them.
	 */
	public String getSolution(int gameNumber) {
		String s = game.getPosition(gameNumber);
		ArrayList<Block> blocks = new ArrayList<Block>();
		for (int i = 0; i < 12; i++) {
			char c = s.charAt(i);
			if (c >= '1' && c <= '5') {
				addBlock(blocks, i, c - '1', 2);
			} else if (c >= '6' && c <= '9') {
				addBlock(blocks, i, c - '6', 3);
			} else if (c >= 'A' && c <= 'F') {
				addBlock(blocks, i, PAIRS.charAt(2 * (c - 'A')) - '0', 2);
				addBlock(blocks, i, PAIRS.charAt(2 * (c - 'A') + 1) - '0', 2);
			}
		}
		long walls = 0;
		for (int i = 12; i + 2 < s.length(); i += 2) {
			walls |= cell(s.charAt(i) - '0', s.charAt(i + 1) - '0');
		}
		int red = 0;
		// The red block is the first horizontal block in row 2; with none, get() throws
		// IndexOutOfBoundsException.
		while (blocks.get(red).y != 2 || blocks.get(red).vertical) {
			red++;
		}
		int[][] path = solve(blocks.toArray(new Block[0]), red, walls);
		StringBuilder result = new StringBuilder();
		for (int k = 1; k < path.length; k++) {
			for (int i = 0; i < blocks.size(); i++) {
				if (path[k][i] != path[k - 1][i]) {
					// Two characters per move: the car as 0-9 then A-Z, and a position from 0 to
					// 5. The length is therefore twice the number of moves.
					result.append((char) (i < 10 ? '0' + i : 'A' + i - 10)).append(path[k][i]);
				}
			}
		}
		return result.toString();
	}

	private static void addBlock(ArrayList<Block> blocks, int line, int pos, int len) {
		// Blocks are numbered in the order they are added: rows 0-5 first, then columns, each line
		// left to right.
		Block block = new Block(blocks.size(), '0', line < 6 ? pos : line - 6, line < 6 ? line : pos, line >= 6);
		block.len = len;
		blocks.add(block);
	}

	static long cell(int x, int y) {
		// Bit y*6+x, so the 36 cells fit in a long; cell(0,3) is 1 << 18.
		return 1L << (y * 6 + x);
	}

	// the cells of a block at the given position of its line
	private static long cells(Block block, int pos) {
		long result = 0;
		for (int i = pos; i < pos + block.len; i++) {
			result |= block.vertical ? cell(block.x, i) : cell(i, block.y);
		}
		return result;
	}

	/**
	 * Three bits per block hold positions 0-5; 21 blocks use bits 0-62 of the state.
	 */
	private static int position(long state, int i) {
		return (int) (state >> (3 * i)) & 7;
	}

	/**
	 * The positions of every block in each state of a shortest solution, from the blocks as they
	 * stand to the first solved state; null if there is none. walls holds the bump cells.
	 */
	public int[][] solve(Block[] blocks, int red, long walls) {
		long start = 0;
		for (int i = 0; i < blocks.length; i++) {
			start |= (long) (blocks[i].vertical ? blocks[i].y : blocks[i].x) << (3 * i);
		}
		HashMap<Long, Long> parent = new HashMap<Long, Long>();
		ArrayDeque<Long> queue = new ArrayDeque<Long>();
		// -1 ends the walk back through parent; it marks the start.
		parent.put(start, -1L);
		queue.add(start);
		while (!queue.isEmpty()) {
			long state = queue.poll();
			long occupied = walls;
			for (int i = 0; i < blocks.length; i++) {
				occupied |= cells(blocks[i], position(state, i));
			}
			// solved when the cells of row 2 right of the red block are free
			int redEnd = position(state, red) + blocks[red].len;
			// cell(0,3) - cell(redEnd,2) sets the bits from redEnd up to 17, which is row 2 from
			// column redEnd to 5. With redEnd 2 that is bits 14-17. With redEnd 6 the mask is 0
			// and the state counts as solved.
			if ((occupied & (cell(0, 3) - cell(redEnd, 2))) == 0) {
				ArrayList<int[]> path = new ArrayList<int[]>();
				// The walk goes back from the solved state, so inserting at 0 leaves the start
				// first.
				for (long s = state; s != -1; s = parent.get(s)) {
					int[] positions = new int[blocks.length];
					for (int i = 0; i < blocks.length; i++) {
						positions[i] = position(s, i);
					}
					path.add(0, positions);
				}
				return path.toArray(new int[0][]);
			}
			// Each block slides one cell at a time in both directions until it meets an edge or an
			// occupied cell; every stop is one move. Because the search is breadth-first, the
			// first solved state taken from the queue has the fewest moves.
			for (int i = 0; i < blocks.length; i++) {
				int pos = position(state, i);
				long others = occupied & ~cells(blocks[i], pos);
				for (int step = -1; step <= 1; step += 2) {
					for (int p = pos + step; p >= 0 && p + blocks[i].len <= 6
							&& (others & cells(blocks[i], p)) == 0; p += step) {
						long next = state & ~(7L << (3 * i)) | (long) p << (3 * i);
						// The first visit keeps the shortest parent; later routes to the same
						// state are dropped.
						if (!parent.containsKey(next)) {
							parent.put(next, state);
							queue.add(next);
						}
					}
				}
			}
		}
		// Reached only when no reachable state is solved.
		return null;
	}
}
