/*
 * Wraps a sprite-sheet bitmap and draws one cell of it. The canvas is clipped to a cell-sized
 * rectangle at (x, y) and the whole bitmap is shifted so the chosen cell falls inside that
 * rectangle. The first constructor treats the sheet as frames stacked vertically. The second
 * splits the width into Frame columns and the height into Area rows. Animated draws pick the cell
 * from Sinsect.ct modulo maxFrame.
 */
package com.TorraZo.game.jltx;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class MyImage {
	public boolean havaFire;
	public Bitmap img;
	public short sizeW, sizeH;
	/**
	 * byte fields: any constructor argument outside -128..127 wraps when cast.
	 */
	public byte fireNodeX, fireNodeY;
	public byte maxFrame;
	public Paint bPaint;

	private byte deviateX, deviateY;
	
	
	public MyImage(Resources res,int resource, int frame, int deviateX, int deviateY) {
		initMyImage(res,resource,frame, deviateX, deviateY);
		sizeW = (short) img.getWidth();
		// With frames stacked vertically, each cell keeps the full width. For example, a 40x120
		// bitmap with frame 3 gives 40x40 cells.
		sizeH = (short) (img.getHeight() / frame);
		bPaint = new Paint();
	}

	public MyImage(Resources res,int resource, int Area, int Frame, int deviateX, int deviateY) {
		initMyImage(res,resource,Frame, deviateX, deviateY);
		sizeW = (short) (img.getWidth() / Frame);
		sizeH = (short) (img.getHeight() / Area);
	}

	private void initMyImage(Resources res,int resource, int frame, int deviateX, int deviateY) {
		img = GameView.loadImage(res,resource);
		this.deviateX = (byte) deviateX;
		this.deviateY = (byte) deviateY;
		maxFrame = (byte) frame;
		havaFire = false;
	}

	public void drawImageAreaAt(int Area, Canvas g, int x, int y) {
		draw_item(g, img, 0, Area, x, y, sizeW, sizeH);
	}

	public void drawImageFrameAt(int Frame, Canvas g, int x, int y) {
		draw_item(g, img, Frame, 0, x, y, sizeW, sizeH);
	}

	public void drawMyImageByArea(int Area, Canvas g, int x, int y) {
		// The column cycles with the global tick: with maxFrame 4 and ct 10, column 2 of row Area
		// is drawn.
		draw_item(g, img, Sinsect.ct % maxFrame, Area, x, y,sizeW, sizeH);
	}

	public void drawMyImage(Canvas g, int x, int y) {
		// With a single frame, row 0 is always drawn. Otherwise the row advances with Sinsect.ct,
		// so this suits the vertically stacked layout.
		switch (maxFrame) {
		case 1:
			draw_item(g, img, 0, 0, x, y, sizeW, sizeH);
			break;
		default:
			draw_item(g, img, 0, Sinsect.ct % maxFrame, x, y, sizeW, sizeH);
			break;
		}
	}

	public void draw_item(Canvas canvas, Bitmap itemImg, int index_w,
			int index_h, int x, int y, int width, int height) {
		canvas.save();
		// save and restore bracket the clip so it does not affect later drawing. Worked example:
		// width 32 and index_w 2 place the bitmap at x-64, so column 2 lands in the clip.
		canvas.clipRect(new Rect(x, y, x + width, y + height));
		canvas.drawBitmap(itemImg, x - index_w * width, y - index_h * height,
				bPaint);
		canvas.restore();
	}
}
