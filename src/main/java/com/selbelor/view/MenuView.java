/*
 * Builds the main menu from asset images: a full-screen background and four Mmit_Button instances
 * stacked vertically, three that open screens and one for sound. Each touch goes to every button,
 * and the buttons call back buttonPressed with their id, or refresh to redraw. The id picks the
 * next screen or toggles AudioPlayer's sound flag and background music. The constructor also shows
 * the pending full-screen ad once, when MenuActivity asks for it, and destroy recycles every
 * bitmap so that onDraw then draws nothing.
 */
package com.selbelor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.selbelor.mmit_ads.MmitWallAdsV2;
import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.mmit_tools.MmitButtonCallback;
import com.selbelor.mmit_tools.Mmit_Button;
import com.selbelor.pickasnake.About;
import com.selbelor.pickasnake.GameModeOption;
import com.selbelor.pickasnake.MenuActivity;
import com.selbelor.pickasnake.ScoreActivity;

/**
 * Main menu: Play, Scores, About and the sound switch, whose image shows whether sound is on.
 */
public class MenuView extends View implements View.OnTouchListener,
		MmitButtonCallback {

	/**
	 * Each id equals the button's array index plus one and fixes its row in newButton.
	 */
	private final int PLAY = 1, SCORES = 2, ABOUT = 3, SOUND = 4;
	/**
	 * Cleared by MenuActivity on destroy; the menu runs no thread of its own.
	 */
	public boolean isRunning = true;
	private Activity mActivity;
	private Bitmap mBackground;
	private Bitmap[] mBitmap = new Bitmap[3];
	private Bitmap[] mBitmapPress = new Bitmap[3];
	private Bitmap mSoundOn, mSoundOff, mSoundp;
	private Mmit_Button[] mButtons = new Mmit_Button[4];
	private Rect mRectBackground;
	/**
	 * Buttons are 50% of the width wide at x = 25%, one below the other from y = 35%.
	 */
	private int x = 25, y = 35;

	public MenuView(Context context) {
		super(context);
		mActivity = (Activity) context;
		mBackground = MmitApp.Context().getBitmapFromAssets("menu/bg.png");
		mRectBackground = new Rect(0, 0, (int) MmitApp.Context()
				.GetWidthFromPixelPercentageIntoDP(100), (int) MmitApp
				.Context().GetHeightFromPixelPercentageIntoDP(100));
		String[] aNames = { "play", "scores", "about" };
		for (int i = 0; i < mBitmap.length; i++) {
			mBitmap[i] = MmitApp.Context().getBitmapFromAssets(
					"menu/" + aNames[i] + ".png");
			mBitmapPress[i] = MmitApp.Context().getBitmapFromAssets(
					"menu/" + aNames[i] + "p.png");
			// Button i gets id i + 1, so PLAY, SCORES and ABOUT sit at indices 0 to 2 and SOUND at
			// index 3.
			mButtons[i] = newButton(mBitmap[i], mBitmapPress[i], i + 1);
		}
		mSoundOn = MmitApp.Context().getBitmapFromAssets("menu/soundOn.png");
		mSoundOff = MmitApp.Context().getBitmapFromAssets("menu/soundOff.png");
		mSoundp = MmitApp.Context().getBitmapFromAssets("menu/soundp.png");
		mButtons[3] = newButton(AudioPlayer.isSoundEnabled ? mSoundOn
				: mSoundOff, mSoundp, SOUND);
		setOnTouchListener(this);

		// Set by the mode screen's Back: the full screen ad is shown once.
		if (MenuActivity.isShowAdd) {
			// The flag is cleared before the ad is shown, so later menus skip the ad until the
			// flag is set again.
			MenuActivity.isShowAdd = false;
			MmitWallAdsV2.ShowLargeScreeAds(mActivity);
		}
	}

	private Mmit_Button newButton(Bitmap aNormal, Bitmap aPressed, int aId) {
		// Row top is y + (id - 1) * 12 percent: ids 1 to 4 start at 35, 47, 59 and 71 percent of
		// the height, each 9 percent tall, leaving a 3 percent gap.
		return new Mmit_Button(aNormal, aPressed, (int) MmitApp.Context()
				.GetWidthFromPixelPercentageIntoDP(x), (int) MmitApp.Context()
				.GetHeightFromPixelPercentageIntoDP(y + (aId - 1) * 12),
				(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(50),
				(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(9),
				this, mActivity, aId);
	}

	public void destroy() {
		mBackground.recycle();
		for (int i = 0; i < mBitmap.length; i++) {
			mBitmap[i].recycle();
			mBitmapPress[i].recycle();
		}
		mSoundOn.recycle();
		mSoundOff.recycle();
		mSoundp.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Only the background is checked; destroy recycles every bitmap together, so this one
		// check covers the button images too.
		if (!mBackground.isRecycled()) {
			MmitApp.DrawBitmap(canvas, mBackground, mRectBackground);
			for (int i = 0; i < mButtons.length; i++) {
				mButtons[i].draw(canvas);
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only down and up reach the buttons; any other action returns false and is left
		// unhandled.
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_UP) {
			for (int i = 0; i < mButtons.length; i++) {
				mButtons[i].onTouch(v, event);
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean buttonPressed(int aButttonId) {
		switch (aButttonId) {
		case PLAY:
			mActivity.startActivity(new Intent(mActivity, GameModeOption.class));
			// Play finishes the menu, so it does not stay below the mode screen; Scores and About
			// keep the menu underneath.
			mActivity.finish();
			break;
		case SCORES:
			mActivity.startActivity(new Intent(mActivity, ScoreActivity.class));
			break;
		case ABOUT:
			mActivity.startActivity(new Intent(mActivity, About.class));
			break;
		case SOUND:
			// The flag is flipped first, and then the music is started or stopped to match it.
			AudioPlayer.isSoundEnabled = !AudioPlayer.isSoundEnabled;
			if (AudioPlayer.isSoundEnabled) {
				AudioPlayer.playBackground();
			} else {
				AudioPlayer.stopBackground();
			}
			// The button is rebuilt in the same place with the image for the new state.
			mButtons[3] = newButton(AudioPlayer.isSoundEnabled ? mSoundOn
					: mSoundOff, mSoundp, SOUND);
			break;
		default:
			break;
		}
		// The result is false for every id.
		return false;
	}

	@Override
	public boolean refresh() {
		invalidate();
		return false;
	}
}
