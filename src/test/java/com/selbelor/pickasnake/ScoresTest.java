/*
 * Opens the scores screen with a local best already saved and checks what ScoreView shows. That
 * covers the local name and score, the global top scorer and flag fetched from a Loopback server,
 * the top-players dialog, renaming, and the failure when no server answers. Fields are read by
 * reflection from the ScoreView that openScores stores in scores.
 */
package com.selbelor.pickasnake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selbelor.host.HostTest;
import com.selbelor.host.Loopback;
import com.selbelor.score_module.ScoreModuleHandler;
import com.selbelor.view.GameOverView;
import com.selbelor.view.ScoreView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ScoresTest extends HostTest {

    private ScoreView scores;

    private void openScores(String aName, String aBest) {
        host.start(new Intent(host.app, MenuActivity.class));
        // The best is saved through MenuActivity before ScoreActivity starts, so the score screen
        // finds it in GameOverView.mLocalScore1 when it opens.
        new ScoreModuleHandler().savePlayerLocalScore(GameOverView.mLocalScore1, aName, aBest,
                host.front(), ScoreModuleHandler.EOrder.EDesc, true);
        host.start(new Intent(host.app, ScoreActivity.class));
        scores = host.waitForView(ScoreActivity.class, ScoreView.class);
    }

    private String field(String aName) {
        // Reads a private field of the open ScoreView by name; the result is taken as a String
        // through the method's return type.
        return ReflectionHelpers.getField(scores, aName);
    }

    @Test
    public void localBestGlobalTopScorerAndMorePlayers() throws Exception {
        try (Loopback server = new Loopback()) {
            ScoreModuleHandler.mUrl = server.url("/scores");
            // Each answer line holds a name, a score and a country, separated by tabs. Two lines
            // come back even though the first request asks for count=1.
            server.answer("/scores/list", "Bob\t900\tDE\nAnn\t300\tUS\n");
            server.answers.put("/scores/flag", asset("gameImage/life.png"));
            openScores("Ann", "300");
            assertEquals("Ann", field("mLocalPlayerName"));
            assertEquals("300", field("mLocalHighScore"));
            // mFlag is static on ScoreView. The request order checked below shows the list request
            // comes first, so waiting for the flag also covers the list.
            assertTrue(host.waitFor(() -> ReflectionHelpers.getStaticField(ScoreView.class, "mFlag") != null, 3000));
            assertEquals("Bob", field("mTopScorerName"));
            assertEquals("900", field("mTopScorerScore"));
            assertEquals("DE", field("mTopScorerCountry"));
            assertEquals("/scores/list?game=PickASnake_A&order=desc&count=1", server.requests.get(0));
            assertEquals("/scores/flag?country=DE", server.requests.get(1));
            host.tap(50, 90);
            assertTrue(host.waitFor(() -> host.dialog() != null, 3000));
            // The dialog lists every line of the answer, numbered, with each line's fields joined
            // by two spaces.
            assertEquals("Top players / 1. Bob  900  DE\n2. Ann  300  US", host.dialogText());
        }
    }

    @Test
    public void editChangesTheNameAndRefusesAnEmptyOne() throws Exception {
        openScores("Ann", "300");
        host.tap(50, 61);
        assertTrue(host.waitFor(() -> host.dialog() != null, 3000));
        host.type("Cat");
        host.ok();
        assertTrue(host.waitFor(() -> "Cat".equals(field("mLocalPlayerName")), 2000));
        // The file holds the name and the best score, one per line, and the rename keeps 300.
        assertEquals("Cat\n300\n", file(GameOverView.mLocalScore1));
        host.tap(50, 61);
        assertTrue(host.waitFor(() -> host.dialog() != null, 3000));
        host.type("");
        host.ok();
        assertEquals("Please enter your name.", ShadowToast.getTextOfLatestToast());
        // The empty name is refused, so the file still holds Cat.
        assertEquals("Cat\n300\n", file(GameOverView.mLocalScore1));
    }

    @Test
    public void withNoServerTheTopScorerIsNotFound() throws Exception {
        // The server is closed right after its URL is taken, so requests to that port fail to
        // connect.
        Loopback closed = new Loopback();
        ScoreModuleHandler.mUrl = closed.url("/scores");
        closed.close();
        openScores("Ann", "300");
        host.tap(50, 90);
        // The toast may take up to 8000 to appear. Afterwards no top scorer is set and no dialog
        // is open.
        assertTrue(host.waitFor(() -> "Could not reach the score server.".equals(ShadowToast.getTextOfLatestToast()), 8000));
        assertNull(field("mTopScorerName"));
        assertNull(host.dialog());
    }
}
