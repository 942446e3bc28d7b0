/*
 * Plays rounds of GamePlayActivity through its GameView, reading its fields by reflection: the
 * live snake's bitmap and position, the misses in mBurnCounter and the helps in mHelpCounter. It
 * checks AudioPlayer's static MediaPlayers through Robolectric shadows. Each test calls startRound
 * first, which waits for the view's task and a live snake and spends the first tap on the note.
 * onSnake then turns a set or clear bitmap pixel into screen coordinates, so a tap lands as a hit
 * or as a miss.
 */
package com.selbelor.pickasnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.selbelor.host.HostTest;
import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.snakes.Snake;
import com.selbelor.view.GameOverView;
import com.selbelor.view.GameView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.util.ReflectionHelpers;

public class GameTest extends HostTest {

    private GameView game;

    /** Opens a round and puts its note away with the first tap. */
    private void startRound() {
        host.start(new Intent(host.app, GamePlayActivity.class));
        // The view is looked up again after a restart, because a new activity brings a new
        // GameView.
        game = host.waitForView(GamePlayActivity.class, GameView.class);
        // Up to 15 s is allowed for loading. Both the task and a live snake must exist before any
        // tap counts.
        assertTrue(host.waitFor(() -> game.mTask != null && game.mLiveSnake != null, 15000));
        host.tap(50, 50);
    }

    /** A place on the screen over a pixel of the live snake that is set, or clear. */
    private int[] onSnake(boolean aSet) {
        Snake s = game.mLiveSnake;
        // The decor view's size bounds the search, so the chosen point lies on the window.
        int[] size = {host.front().getWindow().getDecorView().getWidth(), host.front().getWindow().getDecorView().getHeight()};
        // The bitmap is sampled every 3 pixels, row by row, and the first match wins. Screen
        // coordinates must be above 40 on both axes: with mX = 10, bitmap x = 30 gives 40 and is
        // skipped, while x = 33 gives 43 and is taken.
        for (int y = 0; y < s.mSnake.getHeight(); y += 3)
            for (int x = 0; x < s.mSnake.getWidth(); x += 3)
                if ((s.mSnake.getPixel(x, y) != 0) == aSet && s.mX + x > 40 && s.mX + x < size[0]
                        && s.mY + y > 40 && s.mY + y < size[1])
                    return new int[] {s.mX + x, s.mY + y};
        // If no sampled pixel meets the rule, the test fails here.
        throw new AssertionError("no such pixel");
    }

    /** Whether that sound of AudioPlayer was started and has played to its end. */
    private boolean played(String aSound) {
        MediaPlayer player = ReflectionHelpers.getStaticField(AudioPlayer.class, aSound);
        // Only a finished playback counts, so a sound that is still playing gives false and the
        // caller's wait keeps polling.
        return shadowOf(player).getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED;
    }

    private int misses() {
        return ReflectionHelpers.getField(game, "mBurnCounter");
    }

    /** On a tall screen, so that the fall lasts several frames: one fall, one animation. */
    @Test
    @Config(qualifiers = "h2000dp")
    public void aTapOnTheLiveSnakeScoresAndMakesItFall() {
        startRound();
        Snake live = game.mLiveSnake;
        int[] p = onSnake(true);
        Set<Object> backgrounds = new HashSet<>();
        host.tapAt(p[0], p[1]);
        // One hit adds 10 points, and the live snake is replaced at once, while the hit one keeps
        // falling.
        assertEquals(10, GamePlayActivity.mScore);
        assertNotSame(live, game.mLiveSnake);
        // Each poll adds the current whole-snake background, if any, to a set. The wait ends when
        // the old snake's mY reaches the display height in pixels. One distinct background means
        // the fall kept a single one.
        assertTrue(host.waitFor(() -> {
            Object background = ReflectionHelpers.getField(game, "mWholeSnakeBackground");
            if (background != null)
                backgrounds.add(background);
            return live.mY >= host.app.getResources().getDisplayMetrics().heightPixels;
        }, 3000));
        assertEquals(1, backgrounds.size());
        assertEquals(0, misses());
    }

    @Test
    public void fiveMissesEndTheRoundAndKeepTheBest() throws Exception {
        // Sound is on so that the touch and negative sounds actually play and played() can see
        // them complete.
        AudioPlayer.isSoundEnabled = true;
        startRound();
        int[] p = onSnake(true);
        host.tapAt(p[0], p[1]);
        assertEquals(10, GamePlayActivity.mScore);
        assertTrue(host.waitFor(() -> played("mTouch"), 1000));
        // The misses start only once the dead snake is cleared and a new live one is in place.
        assertTrue(host.waitFor(() -> game.mDeadSnake == null && game.mLiveSnake != null, 3000));
        assertTrue(((MediaPlayer) ReflectionHelpers.getStaticField(AudioPlayer.class, "mBackground")).isPlaying());
        // After each miss the main looper's queue must hold fewer than 50 messages, so a miss must
        // not flood it.
        ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
        Vibrator vibrator = (Vibrator) host.app.getSystemService(Context.VIBRATOR_SERVICE);
        for (int i = 1; i <= 5; i++) {
            p = onSnake(false);
            host.tapAt(p[0], p[1]);
            final int n = i;
            assertTrue(host.waitFor(() -> misses() == n, 2000));
            // Each miss vibrates for 50 ms, and the negative sound plays to its end.
            assertEquals(50, shadowOf(vibrator).getMilliseconds());
            assertTrue(host.waitFor(() -> played("mNegative"), 1000));
            assertTrue(queue.internalGetSize() < 50);
            host.pump(200);
        }
        assertTrue(inFront(GameOverActivity.class));
        // The best file ends up as "\n10\n", the 10 points of the single hit, once the fifth miss
        // has led to game over.
        assertTrue(host.waitFor(() -> {
            try {
                return ("\n10\n").equals(file(GameOverView.mLocalScore1));
            } catch (Exception e) {
                return false;
            }
        }, 2000));
    }

    @Test
    public void helpHidesTheLiveSnakeTwiceARound() {
        startRound();
        for (int i = 1; i <= 3; i++) {
            // Three presses at 18,13: the first is checked to hide the live snake, and
            // mHelpCounter stays at 2, so the third press is not counted. Misses stay 0, so these
            // taps do not count as misses on the snake.
            host.tapAt(18, 13);
            if (i == 1)
                assertTrue(host.waitFor(() -> ReflectionHelpers.getStaticField(GameView.class, "isHideSnake"), 1000));
            // Each press waits for the refresh to end, so presses never overlap.
            assertTrue(host.waitFor(() -> !GameView.isRefreshing, 2000));
        }
        assertEquals(2, (int) ReflectionHelpers.getField(game, "mHelpCounter"));
        assertEquals(0, misses());
    }

    @Test
    public void pauseResumeRestartAndLeave() {
        startRound();
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(host.waitFor(() -> game.isPaused, 2000));
        // Resume, pressed twice before the first press acts
        host.tap(20, 90);
        host.tap(20, 90);
        // The double press still leaves the game running and not refreshing.
        assertTrue(host.waitFor(() -> !game.isPaused && !GameView.isRefreshing, 2000));
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(host.waitFor(() -> game.isPaused && !GameView.isRefreshing, 2000));
        // A score of 30 is set before the restart so the reset to 0 can be seen.
        GamePlayActivity.mScore = 30;
        GamePlayActivity first = (GamePlayActivity) host.front();
        // In the pause screen 50,90 restarts, which puts a new GamePlayActivity in front.
        host.tap(50, 90);
        assertTrue(host.waitFor(() -> host.front() != first, 3000));
        assertEquals(0, GamePlayActivity.mScore);
        game = host.waitForView(GamePlayActivity.class, GameView.class);
        // The new round must finish loading before back pauses it. A second back while paused
        // leaves for GameModeOption.
        assertTrue(host.waitFor(() -> game.isLoaded, 15000));
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(host.waitFor(() -> game.isPaused && !GameView.isRefreshing, 2000));
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(inFront(GameModeOption.class));
    }
}
