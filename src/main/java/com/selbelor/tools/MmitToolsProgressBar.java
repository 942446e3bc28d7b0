/*
 * Shows one large indeterminate spinner centred in a RelativeLayout and removes it again. The
 * single static field holds the spinner now shown, so each show first removes the previous one and
 * this class keeps at most one spinner on screen.
 */
package com.selbelor.tools;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

/**
 * A centred spinner in a screen's layout while the screen builds its view.
 */
public class MmitToolsProgressBar {

    private static ProgressBar mProgressBar;

    public static void showProgressBar(RelativeLayout aLayout, Activity aActivity) {
        StopProgressBar();
        mProgressBar = new ProgressBar(aActivity, null, android.R.attr.progressBarStyleLarge);
        mProgressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        aLayout.addView(mProgressBar, params);
    }

    /**
     * With no spinner, or one already detached, this only clears the field.
     */
    public static void StopProgressBar() {
        if (mProgressBar != null && mProgressBar.getParent() != null) {
            ((ViewGroup) mProgressBar.getParent()).removeView(mProgressBar);
        }
        mProgressBar = null;
    }
}
