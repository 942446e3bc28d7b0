/*
 * Presents the game-mode screen with a GamePlayModeView, loaded like the other menus: an empty
 * RelativeLayout, a progress bar, a 500 ms worker wait, then UI-thread creation of the view and a
 * top banner. The static fields mGameMode and isTimeAttack can be read or set from other classes.
 * Back returns to MenuActivity with MenuActivity.isShowAdd set, and regaining window focus zeroes
 * GamePlayActivity.mScore.
 */
package com.selbelor.pickasnake;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.selbelor.mmit_ads.MmitBannerAds;
import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.tools.MmitToolsProgressBar;
import com.selbelor.view.GamePlayModeView;

public class GameModeOption extends Activity {

	// Declaring common elements
	private GamePlayModeView mView;
	/**
	 * Static, so the value is shared across the process and outlives this activity instance; it
	 * starts at 1.
	 */
	public static int mGameMode = 1;
	public static boolean isTimeAttack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MmitApp.Context().SetFullScreen(this);
		// activity orientation
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		final RelativeLayout layout = new RelativeLayout(this);
		layout.setId(R.id.relative_layout);
		setContentView(layout);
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
						mView = new GamePlayModeView(GameModeOption.this);
						RelativeLayout relative = (RelativeLayout) GameModeOption.this
								.findViewById(R.id.relative_layout);

						// Here the progress bar is stopped before the view is added, the reverse
						// of the order used in About.
						MmitToolsProgressBar.StopProgressBar();
						layout.addView(mView);
						// Start Ad Banner
						MmitBannerAds.MmitBannerApiInitialize(relative, GameModeOption.this,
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

	// On key
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The flag is set before MenuActivity starts so the new menu sees true; this screen then
		// finishes and the key is consumed by returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MenuActivity.isShowAdd = true;
			Intent i = new Intent(GameModeOption.this, MenuActivity.class);
			startActivity(i);
			finish();
			return true;
		}
		// Other keys, such as volume, get the default Activity handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs whenever this window gains focus, including when the user returns from another
		// activity, so the shared score is 0 whenever this screen is showing.
		if (hasFocus) {
			GamePlayActivity.mScore = 0;
		}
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

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {

			// The null check covers a destroy that comes before the delayed runnable created the
			// view; any other teardown exception is ignored.
			if (mView != null) {
				mView.unload();
				mView.destroyDrawingCache();
				
			}
			
		} catch (Exception e) {

		}
	}
}
