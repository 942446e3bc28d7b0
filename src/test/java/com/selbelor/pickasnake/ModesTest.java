/*
 * Drives the mode choice screen GameModeOption. Locked modes depend on the best scores saved in
 * the three local score files, and an activity must be in front when one is saved. 25,59 starts
 * time attack and 75,59 classic. 25,90 and 75,90 send view intents for other games. Back returns
 * to the menu with a full-screen ad. The chosen mode and the time attack choice are read from the
 * static fields mGameMode and isTimeAttack.
 */
package com.selbelor.pickasnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.selbelor.host.HostTest;
import com.selbelor.mmit_ads.MmitAddAcitivity;
import com.selbelor.score_module.ScoreModuleHandler;
import com.selbelor.view.GameOverView;
import com.selbelor.view.GameView;
import com.selbelor.view.GamePlayModeView;
import com.selbelor.view.MenuView;

import org.junit.Test;

public class ModesTest extends HostTest {

    private void openModes() {
        host.start(new Intent(host.app, GameModeOption.class));
        host.waitForView(GameModeOption.class, GamePlayModeView.class);
    }

    /**
     * Saves a best in descending order through ScoreModuleHandler, using the activity in front as
     * its context. That is why some tests start MenuActivity before the first save.
     */
    private void keepBest(String aFile, int aScore) {
        new ScoreModuleHandler().savePlayerLocalScore(aFile, "Ann", "" + aScore, host.front(),
                ScoreModuleHandler.EOrder.EDesc, true);
    }

    @Test
    public void aLockedModeShowsTheDialogAndKeepsTheMode() {
        host.start(new Intent(host.app, MenuActivity.class));
        // 1499 is one below the 1500 named in the dialog, so tapping mode 2 shows the lock, and
        // mGameMode stays 1.
        keepBest(GameOverView.mLocalScore1, 1499);
        openModes();
        host.tap(50, 30);
        assertTrue(host.waitFor(() -> host.dialog() != null, 3000));
        assertTrue(host.dialogText().startsWith("Locked Level / Get 1500"));
        assertEquals(1, GameModeOption.mGameMode);
    }

    @Test
    public void aBestOf1500UnlocksMode2() {
        openModes();
        // The best is saved after this screen has opened. Going back to the menu and opening the
        // screen again makes it read the new best.
        keepBest(GameOverView.mLocalScore1, 1500);
        host.key(KeyEvent.KEYCODE_BACK);
        host.waitForView(MenuActivity.class, MenuView.class);
        host.tap(50, 40);
        host.waitForView(GameModeOption.class, GamePlayModeView.class);
        host.tap(50, 30);
        assertTrue(host.waitFor(() -> GameModeOption.mGameMode == 2, 3000));
        assertEquals(null, host.dialog());
    }

    /** Across the three files the numerically highest best counts: 3000 unlocks mode 3. */
    @Test
    public void theHighestBestOfTheModesUnlocks() {
        host.start(new Intent(host.app, MenuActivity.class));
        keepBest(GameOverView.mLocalScore1, 900);
        keepBest(GameOverView.mLocalScore2, 3000);
        keepBest(GameOverView.mLocalScore3, 1500);
        openModes();
        // 82,30 picks mode 3, which a single best of 3000 unlocks even though the other two files
        // hold less.
        host.tap(82, 30);
        assertTrue(host.waitFor(() -> GameModeOption.mGameMode == 3, 3000));
        assertEquals(null, host.dialog());
    }

    @Test
    public void timeAttackAndClassicStartTheGame() {
        openModes();
        host.tap(25, 59);
        host.waitForView(GamePlayActivity.class, GameView.class);
        assertTrue(GameModeOption.isTimeAttack);
        // Clearing the stack between the two starts lets each one begin from a fresh mode screen.
        host.finishAll();
        openModes();
        host.tap(75, 59);
        host.waitForView(GamePlayActivity.class, GameView.class);
        assertFalse(GameModeOption.isTimeAttack);
    }

    @Test
    public void theOtherGamesOpenInTheBrowser() {
        openModes();
        host.tap(25, 90);
        host.tap(75, 90);
        // host.outside collects the intents sent outside the app, one per tap and in tap order.
        assertTrue(host.waitFor(() -> host.outside.size() == 2, 2000));
        assertEquals(Intent.ACTION_VIEW, host.outside.get(0).getAction());
        assertTrue(host.outside.get(0).getDataString().endsWith("com.selbelor.pickawire"));
        assertTrue(host.outside.get(1).getDataString().endsWith("com.selbelor.pickadisk"));
    }

    @Test
    public void backOpensTheMenuWithTheFullScreenAd() {
        host.start(new Intent(host.app, MenuActivity.class));
        host.waitForView(MenuActivity.class, MenuView.class);
        host.tap(50, 40);
        host.waitForView(GameModeOption.class, GamePlayModeView.class);
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(inFront(MenuActivity.class));
        // The ad flag is awaited, and isShowAdd must already be cleared once the menu has shown
        // the ad.
        assertTrue(host.waitFor(() -> MmitAddAcitivity.mIsAdsOpened, 2000));
        assertFalse(MenuActivity.isShowAdd);
    }
}
