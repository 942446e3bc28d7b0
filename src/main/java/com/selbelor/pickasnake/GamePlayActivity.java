/*
 * Hosts the game in a GameView and keeps the screen on with FLAG_KEEP_SCREEN_ON. The view is
 * constructed on the UI thread. A worker then runs LoadContent and loadSnakes before posting back
 * to attach the view and call StartFunctioning, so loading finishes before the view is shown. The
 * static mScore, mGameMode and isTimeAtack are shared with other screens; GameModeOption zeroes
 * mScore. onPause and onResume toggle the view's isTimerRunning together with the background
 * audio.
 */
package com.selbelor.pickasnake;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.tools.MmitToolsProgressBar;
import com.selbelor.view.GameView;

public class GamePlayActivity extends Activity {

	// basic declaration
	public static int mScore;
	private GameView mView;
	public static int mGameMode = 1;
	public static boolean isTimeAtack = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MmitApp.Context().SetFullScreen(this);
		// Setting activiti properties
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		final RelativeLayout layout = new RelativeLayout(this);
		layout.setId(R.id.relative_layout);

		setContentView(layout);
		// Progeress Bar..
		StartProgressBar();
		// Constructed before the thread starts, so the worker and the UI runnable both use this
		// single instance.
		mView = new GameView(this);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// /// Load the all items
				mView.LoadContent();
				mView.loadSnakes();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MmitToolsProgressBar.StopProgressBar();
						layout.addView(mView);
						// Starts to game functions
						mView.StartFunctioning();

					}
				});

			}
		});
		t.start();

	}

	// Progress Bar..
	public void StartProgressBar() {
		RelativeLayout rlayout = (RelativeLayout) findViewById(R.id.relative_layout);
		MmitToolsProgressBar.showProgressBar(rlayout, this);

	}

	// Pause menu
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Keys are handled only once the view reports isLoaded and the static
		// GameView.isRefreshing is false; until then false is returned.
		if (mView.isLoaded && !GameView.isRefreshing) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// The first Back shows the pause screen, sets isPaused and returns false. A second
				// Back while paused clears isRunning, unloads the view and returns to
				// GameModeOption.
				if (!mView.isPaused) {
					mView.loadPauseScreen();
					mView.isPaused = true;
					return false;

				} else {

					mView.isRunning = false;
					mView.unload();
					Intent i = new Intent(GamePlayActivity.this,
							GameModeOption.class);
					startActivity(i);
					finish();

				}
			}
			// Reached for keys other than Back and after the second-Back path has called finish();
			// these get the default handling.
			return super.onKeyDown(keyCode, event);
		}
		// Keys are ignored until the game is loaded and not refreshing
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// After a second-Back exit this calls unload again, having already called it; any
			// exception is ignored.
			mView.unload();
							

		} catch (Exception e) {

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AudioPlayer.stopBackground();
		if (mView != null)
			mView.isTimerRunning = false;// stopTimer
	}

	@Override
	protected void onResume() {
		super.onResume();
		AudioPlayer.playBackground();
		if (mView != null)
			mView.isTimerRunning = true;// resume timer
	}

}
