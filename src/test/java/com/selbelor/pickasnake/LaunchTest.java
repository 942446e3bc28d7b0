/*
 * Checks SplashActivity at launch: it writes a launch count of "1" to AppCounter.txt, gives way to
 * MenuActivity only after at least two seconds, and a tap after a short pump opens the menu at
 * once.
 */
package com.selbelor.pickasnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selbelor.host.HostTest;

import org.junit.Test;

public class LaunchTest extends HostTest {

    @Test
    public void splashCountsTheLaunchAndGivesWayToTheMenu() throws Exception {
        host.launch();
        long start = System.currentTimeMillis();
        assertTrue(host.front() instanceof SplashActivity);
        assertEquals("1", file("AppCounter.txt"));
        assertTrue(host.waitFor(() -> host.front() instanceof MenuActivity, 8000));
        // Integer division rounds down, so 1999 ms gives 1 and fails the check.
        long seconds = (System.currentTimeMillis() - start) / 1000;
        assertTrue("menu after " + seconds + " s", seconds >= 2);
    }

    @Test
    public void aTouchOpensTheMenuAtOnce() {
        host.launch();
        host.pump(300);
        host.tap(50, 50);
        // Right after the tap, with no wait, the menu must already be in front.
        assertTrue(host.front() instanceof MenuActivity);
    }
}
