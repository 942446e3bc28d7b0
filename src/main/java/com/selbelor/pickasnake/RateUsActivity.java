/*
 * Displays a RateUsView using the shared loading pattern: an empty RelativeLayout with id
 * relative_layout and a progress bar, then a 500 ms wait on a worker thread. After that the UI
 * thread creates the view, stops the progress bar and sets up the top banner. Keys get the default
 * Activity handling, and background audio stops in onPause and restarts in onResume.
 */
package com.selbelor.pickasnake;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.selbelor.mmit_ads.MmitBannerAds;
import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.tools.MmitToolsProgressBar;
import com.selbelor.view.RateUsView;

public class RateUsActivity extends Activity {

	// declaring and setting objects or members
	RateUsView mRateUs;// Canvas view

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MmitApp.Context().SetFullScreen(this);
		// setting activity properties
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		final RelativeLayout layout = new RelativeLayout(this);
		layout.setId(R.id.relative_layout);
		setContentView(layout);
		// start progress bar
		StartProgressBar();

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {

				// An interrupt only prints its stack trace; the view is still created afterwards.
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mRateUs = new RateUsView(RateUsActivity.this);
						layout.addView(mRateUs);

						RelativeLayout relative = (RelativeLayout) RateUsActivity.this
								.findViewById(R.id.relative_layout);

						MmitToolsProgressBar.StopProgressBar();

						// Start Ad Banner
						MmitBannerAds.MmitBannerApiInitialize(relative, RateUsActivity.this,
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

	/* OnKey */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, Back included, goes to the default handling with no screen-specific routing.
		return super.onKeyDown(keyCode, event);
	}

	/* OnPause */
	@Override
	protected void onPause() {
		super.onPause();
		AudioPlayer.stopBackground();
	}

	/* OnResume */
	@Override
	protected void onResume() {
		super.onResume();
		AudioPlayer.playBackground();
	}

	/* OnDestroy */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// mRateUs is null if the destroy comes before the runnable has run; the empty catch
		// absorbs that and any other teardown exception.
		try {
			mRateUs.destroy();
			mRateUs.destroyDrawingCache();
			

		} catch (Exception e) {

		}
	}
}
