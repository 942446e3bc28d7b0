/*
 * Adds a smart-size banner ad to a given RelativeLayout, pinned to its top or bottom edge, and
 * loads it. The ad unit follows MmitWallAdsV2.mAdsDisplayMode, so that mode must be set first.
 */
package com.selbelor.mmit_ads;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class MmitBannerAds {

    private static AdView mAdView = null;
    private static AdRequest mAdRequest = new AdRequest.Builder().build();

    public enum EPosition {
        ETop, EBottom
    }

    /**
     * This API is used to show the banner add at the top or bottom of the
     * screen
     * @param aLayout
     * @param aContext
     * @param aPos
     */
    public static void MmitBannerApiInitialize(RelativeLayout aLayout, Activity aContext, EPosition aPos) {

        // Mode 1 means ads are off, so nothing is created and mAdView keeps its previous value.
        if (MmitWallAdsV2.mAdsDisplayMode != 1) {
            mAdView = new AdView(aContext);
            mAdView.setAdSize(AdSize.SMART_BANNER);

            // Mode 2 uses the test unit and any other mode the live one.
            if (MmitWallAdsV2.mAdsDisplayMode == 2)
                mAdView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");//testing
            else
                mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            if (aPos == EPosition.ETop)
                lay.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            else
                lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            // A fresh request is built for each banner added.
            mAdRequest = new AdRequest.Builder().build();

            aLayout.addView(mAdView, lay);
            mAdView.loadAd(mAdRequest);
            // Moved to the top of the layout's stacking order so the other children do not cover
            // it.
            mAdView.bringToFront();
        }
    }

    /**
     * Does nothing until a banner has been created, and expects a View visibility constant.
     */
    public static void setVisibilty(int aVisiblity) {
        if (mAdView != null)
            mAdView.setVisibility(aVisiblity);
    }
}
