/*
 * Shows the main menu from a MenuView. onCreate stores this activity in the static mMeueActivity,
 * calls MmitWallAdsV2.SetAdvertisementProperty with 3 and this, and starts background audio. It
 * then follows the shared pattern: a progress bar, a 500 ms worker wait, then UI-thread view
 * creation and a top banner. GameModeOption sets the static isShowAdd flag to true on Back. Back
 * from this screen goes to PramotionActivity.
 */
package com.selbelor.pickasnake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.selbelor.mmit_ads.MmitBannerAds;
import com.selbelor.mmit_ads.MmitWallAdsV2;
import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.tools.MmitToolsProgressBar;
import com.selbelor.view.MenuView;

public class MenuActivity extends Activity {

	/**
	 * Set in onCreate to the latest instance; it keeps pointing to that instance after destruction
	 * until another onCreate replaces it.
	 */
	public static Context mMeueActivity;
	@SuppressWarnings("unused")
	private MenuView mView;
	public static Canvas mCanvas;
	public static AudioPlayer mPlayer;

	/**
	 * Only declared and initialised here; GameModeOption sets it to true before starting this
	 * activity.
	 */
	public static boolean isShowAdd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMeueActivity = MenuActivity.this;
		MmitApp.Context().SetFullScreen(this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		MmitWallAdsV2.SetAdvertisementProperty(3, this);
		// Adding new Layout
		final RelativeLayout layout = new RelativeLayout(this);
		layout.setId(R.id.relative_layout);
		setContentView(layout);

		// Audio starts here and again in onResume, which runs after onCreate.
		AudioPlayer.playBackground();

		// Initialize progress Bar
		StartProgressBar();

		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						mView = new MenuView(MenuActivity.this);
						layout.addView(mView);
						RelativeLayout relative = (RelativeLayout) MenuActivity.this
								.findViewById(R.id.relative_layout);

						MmitToolsProgressBar.StopProgressBar();
						MmitBannerAds.MmitBannerApiInitialize(relative, MenuActivity.this,
								MmitBannerAds.EPosition.ETop);

					}
				});

			}
		});
		t.start();

	}

	// Start progresbar..
	public void StartProgressBar() {
		RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.relative_layout);
		MmitToolsProgressBar.showProgressBar(rlayout, this);

	}

	@Override
	protected void onDestroy() {
		// The view is torn down before super.onDestroy runs; if mView is still null because the
		// destroy came before the delayed runnable, the exception is swallowed.
		try {
			mView.isRunning = false;
			mView.destroyDrawingCache();
			mView.destroy();
		} catch (Exception e) {

		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens PramotionActivity and finishes this one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// After finish() the key still goes on to super.onKeyDown.
			startActivity(new Intent(MenuActivity.this, PramotionActivity.class));
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AudioPlayer.stopBackground();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AudioPlayer.playBackground();
	}

}
