/*
 * Draws one tile of the positions screen. Title and position tiles draw their image and then
 * centred white text, the set name or the position number; arrow tiles draw only the image. A
 * position tile swaps in the shared pressed image while touched, or a star image picked by Solved.
 */
package com.garletro.unblockfree;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * An item of the positions screen: type 1 the set title, 2 a position, 3 a page or set arrow.
 */
public class PositionItem extends ActionButton {
	public static Bitmap ImageSolved1star;
	public static Bitmap ImageSolved2star;
	public static Bitmap ImageSolved3star;
	public static Bitmap ImageSelected;

	public int type;
	public String text = "";
	public int Num;
	// 0 unsolved, else the stars earned
	public int Solved;

	public PositionItem(int type, Bitmap image, Rect rect, Paint paint) {
		super(image, null, paint);
		this.type = type;
		Destination = rect;
	}

	public void setNum(int num) {
		Num = num;
	}

	@Override
	protected Bitmap currentImage() {
		if (type == 2) {
			if (pressed) {
				return ImageSelected;
			}
			// Solved 1 and 2 pick their own images; any higher value shows three stars.
			if (Solved > 0) {
				return Solved == 1 ? ImageSolved1star : Solved == 2 ? ImageSolved2star : ImageSolved3star;
			}
		}
		return Image;
	}

	@Override
	public void Draw(Canvas canvas) {
		super.Draw(canvas);
		if (!visible || type == 3) {
			return;
		}
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		// The text is 40% of the tile height and its baseline sits 15% below the centre: a 100 px
		// tile gets 40 px text with its baseline at centre + 15.
		paint.setTextSize(Destination.height() * 0.4f);
		canvas.drawText(type == 1 ? text : "" + Num, Destination.exactCenterX(),
				Destination.exactCenterY() + Destination.height() * 0.15f, paint);
	}
}
