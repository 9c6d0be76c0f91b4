package com.garletro.unblockfree;

/**
 * A cell of the board with the kind of mark it carries.
 */
public class BoardPoint {
	/**
	 * The values that type takes.
	 */
	public static final int NONE = 0;
	public static final int ARROW_CURSOR = 1;

	public int x;
	public int y;
	public int type;

	public BoardPoint(int x, int y, int type) {
		this.x = x;
		this.y = y;
		this.type = type;
	}
}
