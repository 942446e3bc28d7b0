/*
 * Opens the rate-us screen and checks that its star count keeps changing and coming back. It then
 * taps the app-store and mail answers, first with handlers present and then with none, and checks
 * the outgoing link, the toasts and the file each answer writes.
 */
package com.selbelor.pickasnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selbelor.host.HostTest;
import com.selbelor.view.RateUsView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class RateUsTest extends HostTest {

    @Test
    public void starsAlternateAndBothAnswersAreKept() throws Exception {
        host.start(new Intent(host.app, RateUsActivity.class));
        RateUsView rate = host.waitForView(RateUsActivity.class, RateUsView.class);
        // mStarCount is private and is read by reflection. The two waits that follow need it to
        // leave its first value and then return to it, each within 2500.
        int first = ReflectionHelpers.getField(rate, "mStarCount");
        assertTrue(host.waitFor(() -> !ReflectionHelpers.getField(rate, "mStarCount").equals(first), 2500));
        assertTrue(host.waitFor(() -> ReflectionHelpers.getField(rate, "mStarCount").equals(first), 2500));

        host.tap(50, 88);
        assertTrue(host.waitFor(() -> host.outside.size() == 1, 2000));
        assertEquals("market://details?id=com.selbelor.pickasnake", host.outside.get(0).getDataString());
        // The store answer records "1" in RateUs.txt, which is a different file from the Rateus
        // file that the mail answer writes below.
        assertEquals("1", file("RateUs.txt"));

        // A device with no mail app and no app store
        shadowOf(host.app).checkActivities(true);
        // With checkActivities(true), Robolectric throws when no activity matches a started
        // intent. The screen is expected to turn that into the toasts checked here.
        host.tap(50, 95);
        assertTrue(host.waitFor(() -> "No email client installed.".equals(ShadowToast.getTextOfLatestToast()), 2000));
        assertEquals("100", file("Rateus"));
        host.tap(50, 88);
        assertTrue(host.waitFor(() -> "No app store installed.".equals(ShadowToast.getTextOfLatestToast()), 2000));
    }
}
