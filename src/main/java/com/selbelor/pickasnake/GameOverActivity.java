/*
 * Shows the game-over screen from a GameOverView. Unlike the sibling screens, the worker thread
 * posts to the UI thread with no delay. The UI runnable also calls MmitWallAdsV2.ShowLargeScreeAds
 * before it stops the progress bar and sets up the top banner. Back leads to GameModeOption, and
 * every key press is reported as handled.
 */
package com.selbelor.pickasnake;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.selbelor.mmit_ads.MmitBannerAds;
import com.selbelor.mmit_ads.MmitWallAdsV2;
import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.tools.MmitToolsProgressBar;
import com.selbelor.view.GameOverView;

public class GameOverActivity extends Activity {

	GameOverView mOver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MmitApp.Context().SetFullScreen(this);
		// Setting up properties
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		final RelativeLayout layout = new RelativeLayout(this);
		layout.setId(R.id.relative_layout);
		setContentView(layout);

		// Progress Bar
		StartProgressBar();

		// The thread only posts the runnable, so the view is still built on a later UI-thread pass
		// rather than inside onCreate itself.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {

				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						mOver = new GameOverView(GameOverActivity.this);
						layout.addView(mOver);

						RelativeLayout relative = (RelativeLayout) GameOverActivity.this
								.findViewById(R.id.relative_layout);
						MmitWallAdsV2.ShowLargeScreeAds(GameOverActivity.this);
						MmitToolsProgressBar.StopProgressBar();
						// Start Ad Banner
						MmitBannerAds.MmitBannerApiInitialize(relative, GameOverActivity.this,
								MmitBannerAds.EPosition.ETop);

					}
				});

			}
		});
		t.start();
	}

	public void StartProgressBar() {
		RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.relative_layout);
		MmitToolsProgressBar.showProgressBar(rlayout, this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		AudioPlayer.stopBackground();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts GameModeOption and finishes this screen; because true is returned for every
		// key, no key reaches the default Activity handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(GameOverActivity.this, GameModeOption.class);
			startActivity(i);
			finish();
		}

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AudioPlayer.playBackground();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Exceptions from unload, for example while mOver is still null, are swallowed.
		try {

			mOver.unload();
			mOver.destroyDrawingCache();

		} catch (Exception e) {

		}

	}

}
