/*
 * Shows a full-screen, title-less screen with a centered spinning progress bar while a full screen
 * ad gets a chance to open, then moves on. onCreate schedules two timers from the same
 * configurable delay. The first launches the queued next activity unless an ad has been marked
 * open. The second, one second later, closes the screen if the spinner is still visible. The next
 * activity and the delay are set through the static setters before this activity starts, and
 * MmitWallAdsV2 sets mIsAdsOpened when it shows an ad.
 */
package com.selbelor.mmit_ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selbelor.tools.IMmitToolsTimeInterface;
import com.selbelor.tools.MmitToolsTimeHandler;

public class MmitAddAcitivity extends Activity {

    protected static MmitAddAcitivity mMmitActivity;
    protected static boolean mIsModuleUsed = false;
    /**
     * One-shot target: nextActivity clears it after launching, so it must be set again before each
     * use.
     */
    private static Class mNextActivity = null;
    /**
     * Delay before the first timer check, with the closing check 1000 ms later, so the default 200
     * gives checks at 200 ms and 1200 ms.
     */
    private static int mDelayTimeInMS = 200;
    private ProgressBar mProgreesBar;
    private boolean isAddGetOnTime = true;
    private boolean isWaitForAdsSince6Secs = true;
    private boolean mIsFocus = false;
    /**
     * Cleared in each onCreate so an ad shown earlier does not block navigation here;
     * MmitWallAdsV2 sets it when it shows an ad.
     */
    public static boolean mIsAdsOpened = false;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mIsFocus = false;
        mIsAdsOpened = false;
        RelativeLayout relParent = new RelativeLayout(this);
        RelativeLayout.LayoutParams rlparent = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        relParent.setLayoutParams(rlparent);

        mProgreesBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        p.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p.addRule(RelativeLayout.CENTER_VERTICAL);
        mProgreesBar.setLayoutParams(p);
        mProgreesBar.setIndeterminate(true);
        relParent.addView(mProgreesBar);
        setContentView(relParent);

        mMmitActivity = this;

        MmitToolsTimeHandler.TimeNotificationHandler(mDelayTimeInMS, new IMmitToolsTimeInterface() {
            @Override
            public void TimerCallBack() {

                // Once an ad has opened, navigation is skipped here and only the second timer can
                // close the screen.
                if (mIsAdsOpened == false) {

                    if (isWaitForAdsSince6Secs) {
                        isAddGetOnTime = false;
                        nextActivity();
                    } else {
                        nextActivity();
                    }
                }
            }
        });

        // Finishes the screen if the spinner is still visible at that point, whether or not
        // navigation happened.
        MmitToolsTimeHandler.TimeNotificationHandler(mDelayTimeInMS + 1000, new IMmitToolsTimeInterface() {
            @Override
            public void TimerCallBack() {
                if (mProgreesBar.getVisibility() == View.VISIBLE) {
                    hideprogree();
                    finish();
                }
            }
        });
    }

    public static void SetNextActivity(Class aNextActivity) {
        mNextActivity = aNextActivity;
    }

    public static void SetTimeToWaitForFullScreenAds(int aSleepTimeInMS) {
        mDelayTimeInMS = aSleepTimeInMS;
    }

    protected void nextActivity() {
        // The launch runs on the UI thread; with no next activity set this does nothing and leaves
        // the screen for the closing timer.
        runOnUiThread(new Runnable() {
            public void run() {
                if (mNextActivity != null) {
                    isWaitForAdsSince6Secs = false;
                    Intent i = new Intent(MmitAddAcitivity.this, mNextActivity);
                    startActivity(i);
                    mNextActivity = null;
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        mIsFocus = true;
        super.onDestroy();
    }

    public void showToast(String aData) {
        Toast.makeText(this, aData, 1000).show();
    }

    public void ShowProgress() {

        mProgreesBar.setVisibility(View.VISIBLE);
    }

    /**
     * Any exception from hiding the bar is ignored.
     */
    public void hideprogree() {
        try {

            mProgreesBar.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
        }
    }
}
