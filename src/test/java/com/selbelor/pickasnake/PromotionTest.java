/*
 * Drives the promotion screen through the shared test host: each test opens PramotionActivity,
 * waits for its PramotionView, taps the screen and checks the links the taps sent out, which are
 * read from host.outside. The view's promotion state sits in static fields (mBitmapPromo,
 * mClickUrl, mUrl), which the tests set or wait on before opening the screen.
 */
package com.selbelor.pickasnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selbelor.host.HostTest;
import com.selbelor.host.Loopback;
import com.selbelor.view.PramotionView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PromotionTest extends HostTest {

    private void openPromotion() {
        host.start(new Intent(host.app, PramotionActivity.class));
        host.waitForView(PramotionActivity.class, PramotionView.class);
    }

    /** Taps the four bands, top to bottom, and gives the links they opened. */
    private List<String> bands() {
        // One tap per band at x 50: band n is hit at y 12 + 25 * n, giving 12, 37, 62 and 87.
        for (int band = 0; band < 4; band++)
            host.tap(50, 12 + 25 * band);
        // The wait's result is not asserted; if fewer than four links arrive, the returned list is
        // shorter and the caller's assertEquals fails instead.
        host.waitFor(() -> host.outside.size() >= 4, 2000);
        String[] links = new String[host.outside.size()];
        for (int i = 0; i < links.length; i++)
            links[i] = host.outside.get(i).getDataString().trim();
        return Arrays.asList(links);
    }

    @Test
    public void offlineTheCloseButtonEndsTheScreen() {
        openPromotion();
        // No image was fetched, so the screen opens with no promotion picture.
        assertNull(PramotionView.mBitmapPromo);
        host.tap(7, 4);
        assertTrue(host.waitFor(() -> host.front() == null, 2000));
        // and its redraw loop with it
        assertTrue(host.waitFor(() -> Thread.getAllStackTraces().values().stream()
                .noneMatch(s -> Arrays.toString(s).contains("PramotionView")), 1000));
    }

    @Test
    public void theFetchedPromotionOpensItsLinks() throws Exception {
        try (Loopback server = new Loopback()) {
            // The answer is the image URL followed by three links, all joined by '#'.
            server.answer("/promo", server.url("/image") + "#http://a.example/1#http://a.example/2#http://a.example/3");
            server.answers.put("/image", asset("splash/pro/1.jpg"));
            // Set before launching, so the fetch the test then waits on goes to the loopback
            // server.
            PramotionView.mUrl = server.url("/promo");
            host.launch();
            assertTrue(host.waitFor(() -> PramotionView.mBitmapPromo != null, 5000));
            openPromotion();
            // With three links, the test expects the top two bands to open the first link and the
            // lower two bands to open the second and third.
            assertEquals(Arrays.asList("http://a.example/1", "http://a.example/1", "http://a.example/2",
                    "http://a.example/3"), bands());
        }
    }

    /** Two links: the whole screen opens the first; five: each band its own. */
    @Test
    public void theListSizeGivesEachBandItsLink() {
        // A 1 by 1 bitmap lets the screen act as if a promotion had been fetched, with no server
        // involved.
        PramotionView.mBitmapPromo = android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888);
        // The first entry fills the place that the image URL takes in a fetched list, so only one
        // link follows it.
        PramotionView.mClickUrl.addAll(Arrays.asList("image", "http://b.example/1 "));
        openPromotion();
        assertEquals(Arrays.asList("http://b.example/1", "http://b.example/1", "http://b.example/1",
                "http://b.example/1"), bands());
        // Cleared so that the second pass counts only the links opened by its own taps.
        host.outside.clear();
        // The list now has five entries and the screen stays open, so the test expects the bands
        // to follow the list as it stands at tap time.
        PramotionView.mClickUrl.addAll(Arrays.asList("http://b.example/2", "http://b.example/3", "http://b.example/4"));
        assertEquals(Arrays.asList("http://b.example/1", "http://b.example/2", "http://b.example/3",
                "http://b.example/4"), bands());
    }
}
