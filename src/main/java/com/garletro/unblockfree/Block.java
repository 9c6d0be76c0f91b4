package com.garletro.unblockfree;

/**
 * A block, or a bump, on the 6x6 board. x and y are its first cell, len the cells it covers in its
 * line, and cnt the pixel position along its line while it is dragged or animated (0 at rest).
 */
public class Block {
	public int num;
	public char type;
	public int x;
	public int y;
	public boolean vertical;
	public int len;
	public int cnt;
	public int color;

	// An empty block: num -1 is how UnblockScreen tells a missing bump.
	public Block() {
		this(-1, '0', -1, -1, false);
	}

	public Block(int num, char type, int x, int y, boolean vertical) {
		this.num = num;
		this.type = type;
		this.x = x;
		this.y = y;
		this.vertical = vertical;
		this.len = 2;
	}

	public void setBlock() {
		// Type 'Y' and every type listed in UnblockScreen.three cover three cells; all others
		// cover two.
		len = type == 'Y' || String.valueOf(UnblockScreen.three).indexOf(type) >= 0 ? 3 : 2;
	}

	/**
	 * The cells the block covers in its line, as bits: bit n is cell n of the row or column.
	 */
	public int getBitPos() {
		// Example: horizontal, len 2, x 3 gives 0b11 << 3 = 0b11000 = 24.
		return ((1 << len) - 1) << (vertical ? y : x);
	}

	/**
	 * The first cell of such bits: the block's x when horizontal, its y when vertical.
	 */
	public int getXYPos(int bits) {
		// Bits of 0 give 32, which is not a cell.
		return Integer.numberOfTrailingZeros(bits);
	}
}
