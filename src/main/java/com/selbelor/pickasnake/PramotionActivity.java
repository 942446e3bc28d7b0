package com.selbelor.pickasnake;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.selbelor.view.PramotionView;

/**
 * This screen sets its own full-screen flags instead of using SetFullScreen, and has no banner or
 * progress bar.
 */
public class PramotionActivity extends Activity {

	public PramotionView mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Set Content View in this.
		mView = new PramotionView(this);
		setContentView(mView);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the view's redraw loop, which otherwise goes on waiting for a promotion image.
		mView.mIsLoading = false;
	}

}
