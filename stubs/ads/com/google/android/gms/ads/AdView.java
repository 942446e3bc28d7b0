// Stand-in for the ad service's banner: a plain grey bar of the ad size's height across the
// screen, shown once an ad is loaded. It fetches and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

    private AdSize mAdSize;
    private String mAdUnitId;

    public AdView(Context aContext) {
        super(aContext);
    }

    public void setAdSize(AdSize aAdSize) {
        mAdSize = aAdSize;
    }

    public void setAdUnitId(String aAdUnitId) {
        mAdUnitId = aAdUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void loadAd(AdRequest aRequest) {
        setBackgroundColor(Color.LTGRAY);
    }

    @Override
    protected void onMeasure(int aWidthSpec, int aHeightSpec) {
        int height = mAdSize == null ? 0 : (int) (mAdSize.mHeightDp * getResources().getDisplayMetrics().density);
        setMeasuredDimension(MeasureSpec.getSize(aWidthSpec), height);
    }
}
