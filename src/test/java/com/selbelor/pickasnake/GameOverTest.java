/*
 * Drives GameOverActivity and the score flow around it. The static GamePlayActivity.mScore is set
 * before the screen starts, and the shown best comes from the local score file. Submitting sends a
 * request to a loopback server through ScoreModuleHandler.mUrl. The bottom taps lead to rating, to
 * replay, or back to mode choice.
 */
package com.selbelor.pickasnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.selbelor.host.HostTest;
import com.selbelor.host.Loopback;
import com.selbelor.mmit_ads.MmitAddAcitivity;
import com.selbelor.mmit_ads.MmitWallAdsV2;
import com.selbelor.score_module.ScoreModuleHandler;
import com.selbelor.view.GameOverView;
import com.selbelor.view.GameView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class GameOverTest extends HostTest {

    /**
     * The score is static and is read when the screen is created, so it has to be set before the
     * start.
     */
    private void gameOver(int aScore) {
        GamePlayActivity.mScore = aScore;
        host.start(new Intent(host.app, GameOverActivity.class));
        host.waitForView(GameOverActivity.class, GameOverView.class);
    }

    @Test
    public void showsTheScoreTheBestAndTheFullScreenAd() {
        // The full-screen ad path is chosen through display mode 3, and mIsAdsOpened is checked at
        // the end.
        MmitWallAdsV2.SetAdvertisementProperty(3, null);
        host.start(new Intent(host.app, MenuActivity.class));
        // A saved best of 300 has to win over the round's 120, so mLocalHighScore reads "300".
        new ScoreModuleHandler().savePlayerLocalScore(GameOverView.mLocalScore1, "Ann", "300",
                host.front(), ScoreModuleHandler.EOrder.EDesc, true);
        gameOver(120);
        assertEquals("300", ReflectionHelpers.getStaticField(GameOverView.class, "mLocalHighScore"));
        assertTrue(MmitAddAcitivity.mIsAdsOpened);
    }

    @Test
    public void submitRefusesAnEmptyNameAndSendsANamedScore() throws Exception {
        try (Loopback server = new Loopback()) {
            ScoreModuleHandler.mUrl = server.url("/scores");
            gameOver(120);
            // One request already reaches the server when the screen opens, before any tap, so the
            // submit is the second request, get(1).
            assertTrue(host.waitFor(() -> server.requests.size() == 1, 2000));
            host.tap(50, 90);
            assertTrue(host.waitFor(() -> host.dialog() != null, 2000));
            // A name that is only a space is refused with a toast. Because get(1) later holds the
            // Ann submit, the blank name sent no request.
            host.type(" ");
            host.ok();
            assertEquals("Please enter your name.", ShadowToast.getTextOfLatestToast());
            host.tap(50, 90);
            assertTrue(host.waitFor(() -> host.dialog() != null, 2000));
            host.type("Ann");
            host.ok();
            assertTrue(host.waitFor(() -> server.requests.size() == 2, 3000));
            assertEquals("/scores/submit?game=PickASnake_A&name=Ann&score=120&country=US", server.requests.get(1));
            assertTrue(host.waitFor(() -> "Score submitted.".equals(ShadowToast.getTextOfLatestToast()), 2000));
        }
    }

    @Test
    public void replayRateAndBack() {
        gameOver(50);
        // From game over, 80,90 opens rating, back returns here, and 20,90 replays with the score
        // reset to 0.
        host.tap(80, 90);
        assertTrue(inFront(RateUsActivity.class));
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(inFront(GameOverActivity.class));
        host.tap(20, 90);
        host.waitForView(GamePlayActivity.class, GameView.class);
        assertEquals(0, GamePlayActivity.mScore);
        // Clearing the stack lets the second game over start alone, so back must lead to
        // GameModeOption and close the game over screen.
        host.finishAll();
        gameOver(50);
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(inFront(GameModeOption.class));
        assertFalse(host.front() instanceof GameOverActivity);
    }
}
