/*
 * Shows a SplashView as the whole content of a full-screen portrait activity, with no progress bar
 * or worker thread.
 */
package com.selbelor.pickasnake;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.view.SplashView;

public class SplashActivity extends Activity {

	/**
	 * Public, static and not final, so any class can read or reassign it.
	 */
	public static String mGameCode = "PickASnake_A";
	private SplashView mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MmitApp.Context().SetFullScreen(this);
		// Activity orientation portrait mode
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		mView = new SplashView(this);
		setContentView(mView);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception while tearing down the view is ignored by the empty catch.
		try {
			mView.destroyDrawingCache();
			mView.destroy();
		} catch (Exception e) {
		}
	}
}
