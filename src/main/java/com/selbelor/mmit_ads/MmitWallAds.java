package com.selbelor.mmit_ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class MmitWallAds {

    private static InterstitialAd mInterstitial = null;
    private static AdRequest mAdRequestFS = new AdRequest.Builder().build();
    private static AdsStatus mCurrentStatus = AdsStatus.EAdsNotRequested;
    public static boolean mShowNextActivity = false;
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
