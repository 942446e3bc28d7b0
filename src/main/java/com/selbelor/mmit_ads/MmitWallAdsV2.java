package com.selbelor.mmit_ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MmitWallAdsV2 {

    private static InterstitialAd mInterstitial = null;
    private static AdRequest mAdRequestFS = new AdRequest.Builder().build();
    private static AdsStatus mCurrentStatus = AdsStatus.EAdsNotRequested;
    public static boolean mShowNextActivity = false;
    /**
     * 1: no ads, 2: the test unit ids, any other value: the live unit ids.
     */
    public static int mAdsDisplayMode = 1;
    private static boolean mIsCodeExecuted = false;

    /**
     * These values match the EADS_TYPE ordinals 0, 1 and 2.
     */
    private static final int EAdsNotAllowed = 0;
    private static final int EAdsByGoogle = 1;
    private static final int EAdsByMMIt = 2;

    private enum AdsStatus {
        EAdsNotRequested,
        EAdsRequested;
    }

    protected enum EADS_TYPE {
        EAdsNotAllowed,
        EAdsByGoogle,
        EAdsByMMIt;
    }

    /**
     * Keeps the display mode and, unless ads are off, requests a full screen ad for that mode.
     */
    public static void SetAdvertisementProperty(int aMode, Activity aContext) {
        mAdsDisplayMode = aMode;
        mInterstitial = null;
        if (aMode != 1) {
            mInterstitial = new InterstitialAd(aContext);
            if (aMode == 2)
                mInterstitial.setAdUnitId("ca-app-pub-3940256099942544/1033173712");//testing
            else
                mInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
            mInterstitial.loadAd(mAdRequestFS);
        }
    }

    /**
     * Shows the full screen ad if one has been requested and is loaded.
     */
    public static void ShowLargeScreeAds(Activity aContext) {
        if (mInterstitial != null)
            ShowAdvertisement(aContext);
    }

    /**
     * This API is used to show the full screen add
     *
     * @param aContext
     */
    private static void ShowAdvertisement(final Activity aContext) {
        // Requires mInterstitial to be set. If no ad is loaded, nothing is shown and the status
        // stays unchanged.
        if (mInterstitial.isLoaded()) {
            mCurrentStatus = AdsStatus.EAdsNotRequested;
            // Set before show() so that the MmitAddAcitivity timer does not navigate away while
            // the ad is up.
            MmitAddAcitivity.mIsAdsOpened = true;
            mInterstitial.show();
        }
    }

    // set the listener on the ads
    protected interface IMMITAdsListner {

        public void onAdOpened();

        public void onAdFailed();

        public void onAdClosed();

        public void onAdLoaded();

        public void onAdFailedToLoad();
    }

    protected interface ISDKTypeAdListner {

        public void adTypeCallback(EADS_TYPE adType);
    }
}
