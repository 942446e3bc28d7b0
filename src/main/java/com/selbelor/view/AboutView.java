/*
 * Loads the About background from the assets once and draws it stretched over a screen-sized rect;
 * destroy frees the bitmap, after which drawing stops.
 */
package com.selbelor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.selbelor.mmit_tools.MmitApp;

/**
 * About screen: its background over the whole screen, under the banner that About adds.
 */
public class AboutView extends View {

	private Bitmap mBackground;
	private Rect mRectBackground;

	public AboutView(Context context) {
		super(context);
		mBackground = MmitApp.Context().getBitmapFromAssets("about/bg.png");
		mRectBackground = new Rect(0, 0, (int) MmitApp.Context()
				.GetWidthFromPixelPercentageIntoDP(100), (int) MmitApp
				.Context().GetHeightFromPixelPercentageIntoDP(100));
	}

	public void destroy() {
		if (mBackground != null) {
			mBackground.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// After destroy the bitmap is recycled and drawing it would throw, so the view then draws
		// nothing.
		if (!mBackground.isRecycled()) {
			MmitApp.DrawBitmap(canvas, mBackground, mRectBackground);
		}
	}
}
