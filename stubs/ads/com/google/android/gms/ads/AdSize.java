// Stand-in for the ad service's AdSize: a banner's height in dp.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(50);

    final int mHeightDp;

    AdSize(int aHeightDp) {
        mHeightDp = aHeightDp;
    }
}
