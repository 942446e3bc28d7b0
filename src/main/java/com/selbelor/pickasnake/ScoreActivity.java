/*
 * Shows a ScoreView after the shared delayed-loading sequence but without a banner. A progress bar
 * goes into the layout, a worker thread sleeps 500 ms, then the UI thread adds the view and stops
 * the progress bar. Background audio follows onPause and onResume.
 */
package com.selbelor.pickasnake;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.tools.MmitToolsProgressBar;
import com.selbelor.view.ScoreView;

public class ScoreActivity extends Activity {
	// Declaring ScoreView
	@SuppressWarnings("unused")
	private ScoreView mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MmitApp.Context().SetFullScreen(this);
		// Editing menu Properties
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		final RelativeLayout layout = new RelativeLayout(this);
		layout.setId(R.id.relative_layout);
		setContentView(layout);
		// Progress Bar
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

						mView = new ScoreView(ScoreActivity.this);
						layout.addView(mView);
						MmitToolsProgressBar.StopProgressBar();

					}
				});

			}
		});
		t.start();

	}

	// Progress Bar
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
	protected void onResume() {
		super.onResume();
		AudioPlayer.playBackground();
	}

	@Override
	protected void onDestroy() {
		// super.onDestroy runs inside the try, so an exception from it is swallowed along with
		// failures from a view that is still null.
		try {
			super.onDestroy();
			mView.destroy();
			mView.destroyDrawingCache();
		} catch (Exception e) {
		}
	}

}
