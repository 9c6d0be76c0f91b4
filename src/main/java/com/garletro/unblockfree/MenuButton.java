package com.garletro.unblockfree;

import android.graphics.Bitmap;

/**
 * A menu button; UnblockScreen lays it out, draws it and hit-tests it.
 */
public class MenuButton {
	public int type;
	public Bitmap image;
	public Bitmap imagesel;
	public boolean active;
	public boolean selected;
	/**
	 * This is the top-left corner; ScreenTest taps at x + menuButtonSize / 2.
	 */
	public int x;
	public int y;

	public MenuButton(int type, Bitmap image, Bitmap imagesel) {
		this.type = type;
		this.image = image;
		this.imagesel = imagesel;
	}
}
