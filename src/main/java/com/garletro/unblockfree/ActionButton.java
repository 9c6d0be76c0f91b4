/*
 * Keeps a bitmap button's state and draws it. Draw picks the pressed, disabled or normal image,
 * and ProcessTouch turns a down and then an up, both inside Destination, into one click. A hidden
 * or disabled button clears pressed and takes no touch.
 */
package com.garletro.unblockfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

/**
 * A button drawn into Destination. It fires when a touch that went down on it is lifted on it.
 */
public class ActionButton {
	public Rect Destination = new Rect();
	public Bitmap Image;
	public Bitmap ImageSel;
	public Bitmap ImageDis;
	public boolean disabled = false;
	public boolean visible = true;
	protected boolean pressed = false;
	protected Paint paint;

	public ActionButton(Bitmap image, Bitmap imageSel, Paint paint) {
		this.Image = image;
		this.ImageSel = imageSel;
		this.paint = paint;
	}

	/**
	 * Pressed wins over disabled; a missing pressed or disabled image falls back to Image.
	 */
	protected Bitmap currentImage() {
		if (pressed && ImageSel != null) {
			return ImageSel;
		}
		return disabled && ImageDis != null ? ImageDis : Image;
	}

	public void Draw(Canvas canvas) {
		if (visible) {
			canvas.drawBitmap(currentImage(), null, Destination, paint);
		}
	}

	public boolean ProcessTouch(MotionEvent event) {
		if (!visible || disabled) {
			pressed = false;
			return false;
		}
		// Coordinates are cut to ints before the test, and Rect.contains leaves out the right and
		// bottom edges.
		boolean inside = Destination.contains((int) event.getX(), (int) event.getY());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pressed = inside;
			break;
		case MotionEvent.ACTION_UP:
			// An up outside the button, or after a down that missed it, gives no click.
			boolean clicked = pressed && inside;
			pressed = false;
			return clicked;
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			break;
		}
		return false;
	}
}
