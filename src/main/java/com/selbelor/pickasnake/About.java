/*
 * Shows a full-screen portrait screen built from an AboutView. onCreate installs an empty
 * RelativeLayout and shows a progress bar in it. A worker thread then waits 500 ms and posts to
 * the UI thread, which adds the view, stops the progress bar and sets up the top banner on that
 * same layout. Background audio stops in onPause and restarts in onResume.
 */
package com.selbelor.pickasnake;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.selbelor.mmit_ads.MmitBannerAds;
import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.tools.MmitToolsProgressBar;
import com.selbelor.view.AboutView;

public class About extends Activity {

	// Declararing objects and members
	AboutView mAbout;

	// On Create Methods
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MmitApp.Context().SetFullScreen(this);
		// Setting activity properties
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		final RelativeLayout layout = new RelativeLayout(this);
		// The id is set before setContentView so that StartProgressBar and the later findViewById
		// call can both find this layout by R.id.relative_layout.
		layout.setId(R.id.relative_layout);
		setContentView(layout);

		// Start progress bar
		StartProgressBar();

		// The sleep keeps the progress bar up for at least half a second; if it is interrupted,
		// only the stack trace is printed and loading goes on.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// View creation and addView must run on the UI thread, so the worker posts them
				// with runOnUiThread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAbout = new AboutView(About.this);
						layout.addView(mAbout);

						RelativeLayout relative = (RelativeLayout) About.this
								.findViewById(R.id.relative_layout);

						MmitToolsProgressBar.StopProgressBar();
						// Start Banner add
						MmitBannerAds.MmitBannerApiInitialize(relative, About.this,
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
	protected void onResume() {
		super.onResume();
		AudioPlayer.playBackground();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mAbout is only assigned once the delayed runnable has run, so a destroy before that
		// throws here and the empty catch swallows it.
		try {
			mAbout.destroy();
			mAbout.destroyDrawingCache();
			

		} catch (Exception e) {

		}
	}
}
