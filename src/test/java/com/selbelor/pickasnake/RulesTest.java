/*
 * Checks game rules that need no screen flow: score padding, time formatting, reading stored
 * numbers from files and keeping the best local score. Each test that needs a Context first starts
 * MenuActivity and uses the activity that is then in front.
 */
package com.selbelor.pickasnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.selbelor.host.HostTest;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.score_module.ScoreModuleHandler;
import com.selbelor.view.GameView;
import com.selbelor.view.SplashView;

import org.junit.Test;

public class RulesTest extends HostTest {

    private Activity activity() {
        host.start(new Intent(host.app, MenuActivity.class));
        return host.front();
    }

    @Test
    public void theScoreIsPaddedToFiveDigits() {
        GameView game = new GameView(activity());
        // Padding goes up to five digits only, so 123456 comes back with all six.
        assertEquals("00000", game.getScoreString(0));
        assertEquals("00042", game.getScoreString(42));
        assertEquals("12345", game.getScoreString(12345));
        assertEquals("123456", game.getScoreString(123456));
    }

    @Test
    public void theTimeReadsAsHoursMinutesSeconds() {
        // 75 seconds is 1 minute and 15 seconds; 3725 is 1 hour (3600), 2 minutes (120) and 5
        // seconds.
        assertEquals("00:01:15", MmitApp.Context().GetTimeToString(75));
        assertEquals("01:02:05", MmitApp.Context().GetTimeToString(3725));
    }

    @Test
    public void aMissingOrEmptyFileReadsZero() {
        Activity a = activity();
        // A file that was never written and a file holding only a space both read as "0".
        assertEquals("0", SplashView.readDataFromFile("none.txt", a));
        SplashView.writeDataToFile("empty.txt", " ", a);
        assertEquals("0", SplashView.readDataFromFile("empty.txt", a));
        SplashView.writeDataToFile("some.txt", "12", a);
        assertEquals("12", SplashView.readDataFromFile("some.txt", a));
    }

    @Test
    public void theBestIsKeptOnlyWhenNotWorse() {
        Activity a = activity();
        ScoreModuleHandler scores = new ScoreModuleHandler();
        // Before any save, the top score reads "0" and the name is null.
        ScoreModuleHandler.LocalTopScorerDetails none = scores.getLocalPlayerDetails("mode.txt", a);
        assertEquals("0", none.mTopScorerScore);
        assertNull(none.mTopScorerName);
        String[][] saves = {{"Ann", "300", "true"}, {"Bob", "200", "true"}, {"Cat", "300", "true"},
                {"Dan", "100", "false"}};
        // The expected holder after each save, ordered high to low: Bob's 200 is lower and leaves
        // Ann in place; Cat's 300 ties and takes over; Dan's 100, saved with the last argument
        // false, replaces Cat even though it is lower.
        String[] kept = {"Ann 300", "Ann 300", "Cat 300", "Dan 100"};
        for (int i = 0; i < saves.length; i++) {
            scores.savePlayerLocalScore("mode.txt", saves[i][0], saves[i][1], a, ScoreModuleHandler.EOrder.EDesc,
                    Boolean.parseBoolean(saves[i][2]));
            ScoreModuleHandler.LocalTopScorerDetails d = scores.getLocalPlayerDetails("mode.txt", a);
            assertEquals(kept[i], d.mTopScorerName + " " + d.mTopScorerScore);
        }
    }
}
