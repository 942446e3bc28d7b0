// Stand-in for the ad service's full-screen ad: loadAd makes an ad ready at once, show() uses it
// up. It fetches and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String mAdUnitId;
    private boolean mIsLoaded = false;

    public InterstitialAd(Context aContext) {
    }

    public void setAdUnitId(String aAdUnitId) {
        mAdUnitId = aAdUnitId;
    }

    public void loadAd(AdRequest aRequest) {
        mIsLoaded = mAdUnitId != null;
    }

    public boolean isLoaded() {
        return mIsLoaded;
    }

    public void show() {
        mIsLoaded = false;
    }
}
