/*
 * Checks the ad helpers. The banner initializer is expected to attach a different ad unit id for
 * each display mode passed to SetAdvertisementProperty. The holding screen MmitAddAcitivity moves
 * on to the activity given to SetNextActivity, or goes away while mIsAdsOpened is set.
 */
package com.selbelor.pickasnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.selbelor.host.Host;
import com.selbelor.host.HostTest;
import com.selbelor.mmit_ads.MmitAddAcitivity;
import com.selbelor.mmit_ads.MmitBannerAds;
import com.selbelor.mmit_ads.MmitWallAdsV2;

import org.junit.Test;

public class AdsTest extends HostTest {

    @Test
    public void theBannerUnitIdFollowsTheDisplayMode() {
        host.start(new Intent(host.app, RateUsActivity.class));
        // The array is indexed by mode - 1: mode 1 expects no AdView at all (null), and modes 2
        // and 3 expect the two listed ids in turn.
        String[] ids = {null, "ca-app-pub-3940256099942544/6300978111", "ca-app-pub-0000000000000000/0000000000"};
        for (int mode = 1; mode <= 3; mode++) {
            // A fresh layout for each mode keeps a banner from an earlier mode out of the count.
            RelativeLayout layout = new RelativeLayout(host.front());
            MmitWallAdsV2.SetAdvertisementProperty(mode, host.front());
            MmitBannerAds.MmitBannerApiInitialize(layout, host.front(), MmitBannerAds.EPosition.ETop);
            java.util.List<AdView> banners = Host.views(layout, AdView.class);
            assertEquals(ids[mode - 1], banners.isEmpty() ? null : banners.get(0).getAdUnitId());
        }
    }

    @Test
    public void theHoldingScreenOpensTheNextScreenAfterItsDelay() {
        MmitAddAcitivity.SetNextActivity(About.class);
        host.start(new Intent(host.app, MmitAddAcitivity.class));
        android.app.Activity holding = host.front();
        assertTrue(inFront(About.class));
        // The holding screen has to be destroyed, not just covered, once About is in front.
        assertTrue(holding.isDestroyed());
    }

    @Test
    public void theHoldingScreenStaysWhileAnAdIsOpen() {
        MmitAddAcitivity.SetNextActivity(About.class);
        host.start(new Intent(host.app, MmitAddAcitivity.class));
        MmitAddAcitivity.mIsAdsOpened = true;
        // With the flag set before the delay runs out, the check passes only once no activity at
        // all is in front.
        assertTrue(host.waitFor(() -> host.front() == null, 3000));
    }
}
