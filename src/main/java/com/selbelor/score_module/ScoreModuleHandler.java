/*
 * Keeps one best score per game mode in a private file and talks to a score server for global
 * rankings. Local reads go through getLocalPlayerDetails, which falls back to score "0" and no
 * name. savePlayerLocalScore reads through it to compare before overwriting, and both the submit
 * and rename dialogs save through it. Each network request runs on its own new thread, gets its
 * list address from listUrl and its text from SplashView.connect, then hands results back with
 * runOnUiThread, so callbacks, toasts and dialogs are handled on the main thread.
 */
package com.selbelor.score_module;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.Toast;

import com.selbelor.view.SplashView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Local best scores, one private file per mode (first line the name, second the score), and the
 * global scores of the score server at mUrl, which answers each player on a line as
 * name, score and country separated by tabs.
 */
public class ScoreModuleHandler {

    /**
     * Address of the score server.
     */
    public static String mUrl = "http://score-server.example/scores";

    /**
     * EDesc means a higher score is better and the server list is asked for in descending order;
     * EAsc reverses both.
     */
    public enum EOrder {
        EAsc, EDesc
    }

    /**
     * These defaults mean nothing is kept yet: a null name and the score "0", which parses as 0
     * when scores are compared.
     */
    public static class LocalTopScorerDetails {
        public String mTopScorerName;
        public String mTopScorerScore = "0";
    }

    /**
     * The best score kept in that file and the name kept with it; "0" and no name if there is none.
     */
    public LocalTopScorerDetails getLocalPlayerDetails(String aFile, Activity aActivity) {
        // Starting from the defaults lets every failure path below still return a usable result.
        LocalTopScorerDetails details = new LocalTopScorerDetails();
        try {
            // A missing file throws here, and the empty catch then returns the defaults; any other
            // read failure does the same.
            BufferedReader reader = new BufferedReader(new InputStreamReader(aActivity.openFileInput(aFile)));
            String name = reader.readLine();
            String score = reader.readLine();
            reader.close();
            // An empty or absent line keeps its default, so a file holding only a name still
            // reports score "0".
            if (name != null && name.length() > 0)
                details.mTopScorerName = name;
            if (score != null && score.length() > 0)
                details.mTopScorerScore = score;
        } catch (Exception e) {
        }
        return details;
    }

    /**
     * Keeps the name and score. With aKeepBest only a score at least as good as the kept one under
     * the order replaces it; without it they are kept in any case.
     */
    public void savePlayerLocalScore(String aFile, String aName, String aScore, Activity aActivity,
                                     EOrder aOrder, boolean aKeepBest) {
        // Example with EDesc: kept 120 and new 90 gives 90 < 120, so the method returns and the
        // file is untouched; a new 120 ties and is written, replacing the kept name. Under EAsc
        // the test flips, so 90 would replace 120.
        if (aKeepBest) {
            // Both the kept score and aScore must parse as long; a non-numeric one throws
            // NumberFormatException out of this method.
            long best = Long.parseLong(getLocalPlayerDetails(aFile, aActivity).mTopScorerScore);
            long score = Long.parseLong(aScore);
            if (aOrder == EOrder.EDesc ? score < best : score > best)
                return;
        }
        try {
            // MODE_PRIVATE replaces the whole file, so the two-line layout is rewritten each time;
            // a null name becomes an empty first line, which reads back as no name.
            OutputStreamWriter writer = new OutputStreamWriter(aActivity.openFileOutput(aFile, Activity.MODE_PRIVATE));
            writer.write((aName == null ? "" : aName) + "\n" + aScore + "\n");
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the game's top scorer in the background and hands the answer, then the
     * flag of the top scorer's country, to the callback on the main thread.
     */
    public void RequestGlobalTopScorerDetails(final String aGameCode, final EOrder aOrder,
                                              final IGlobalTopScorerCallback aCallback, final Activity aActivity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Asking for a one-player list in the requested order makes the first line the top
                // scorer.
                String response = SplashView.connect(listUrl(aGameCode, aOrder, 1));
                // A null or blank answer ends the thread without any callback, so the caller keeps
                // whatever it already shows.
                if (response == null || response.trim().length() == 0)
                    return;
                // Only the first line is used: a line of name, 540 and country separated by tabs
                // gives top = {name, "540", country}, all as strings.
                final String[] top = response.split("\n")[0].split("\t");
                // With fewer than three fields the line is not treated as a player record and no
                // callback is made.
                if (top.length < 3)
                    return;
                // Name and score are handed over before the flag is fetched, so the caller gets
                // the text first and the flag later, or not at all.
                aActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        aCallback.GlobalTopScorerNameAndScore(top[0], top[1], top[2]);
                    }
                });
                try {
                    // The country field is URL-encoded into the flag request. Any exception here
                    // is printed and ends the thread, after the text callback has already been
                    // posted.
                    InputStream in = new URL(mUrl + "/flag?country=" + URLEncoder.encode(top[2], "UTF-8")).openStream();
                    final Bitmap flag = BitmapFactory.decodeStream(in);
                    in.close();
                    // A response that does not decode as an image gives null, and then
                    // GlobalTopScorerFlag is not called.
                    if (flag != null)
                        aActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                aCallback.GlobalTopScorerFlag(flag);
                            }
                        });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Asks the player's name, keeps the score locally and sends it with the name and the
     * device's country to the server.
     */
    public void LaunchSumbitScoreDlg(final String aGameCode, final String aScore, final String aLocalFile,
                                     final EOrder aOrder, final boolean aKeepBest, final Activity aActivity) {
        final EditText input = new EditText(aActivity);
        // The field is prefilled with the name kept for this mode, so a returning player only has
        // to confirm it.
        String keptName = getLocalPlayerDetails(aLocalFile, aActivity).mTopScorerName;
        if (keptName != null)
            input.setText(keptName);
        new AlertDialog.Builder(aActivity).setTitle("Submit score").setMessage("Your name:").setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // An empty name only shows a toast. The positive button still closes the
                        // dialog, so nothing is saved or sent.
                        final String name = input.getText().toString().trim();
                        if (name.length() == 0) {
                            Toast.makeText(aActivity, "Please enter your name.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The local save runs before the submission and does not depend on it.
                        // With aKeepBest, a worse score is not stored locally but is still sent
                        // below.
                        savePlayerLocalScore(aLocalFile, name, aScore, aActivity, aOrder, aKeepBest);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String response = null;
                                try {
                                    // The game and the name are URL-encoded, the score is appended
                                    // as given, and the country is the default locale's country
                                    // code.
                                    response = SplashView.connect(mUrl + "/submit?game=" + URLEncoder.encode(aGameCode, "UTF-8")
                                            + "&name=" + URLEncoder.encode(name, "UTF-8") + "&score=" + aScore
                                            + "&country=" + Locale.getDefault().getCountry());
                                } catch (Exception e) {
                                }
                                // Any non-null answer counts as success; an encoding exception
                                // leaves response null and reports a failure.
                                final String message = response == null ? "Could not submit the score." : "Score submitted.";
                                aActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(aActivity, message, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }).start();
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Asks a new name for the best score kept in that file; the score stays. The returned dialog
     * tells its caller when it is closed.
     */
    public AlertDialog LaunchEditLocalPlayerDetails(final String aLocalFile, final Activity aActivity) {
        // The details are read once, when the dialog opens; OK writes back this score, not one
        // read at click time.
        final LocalTopScorerDetails details = getLocalPlayerDetails(aLocalFile, aActivity);
        final EditText input = new EditText(aActivity);
        if (details.mTopScorerName != null)
            input.setText(details.mTopScorerName);
        return new AlertDialog.Builder(aActivity).setTitle("Edit name").setMessage("Your name:").setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String name = input.getText().toString().trim();
                        if (name.length() == 0) {
                            Toast.makeText(aActivity, "Please enter your name.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Because aKeepBest is false, no comparison is made and the order argument
                        // has no effect; only the name changes.
                        savePlayerLocalScore(aLocalFile, name, details.mTopScorerScore, aActivity, EOrder.EDesc, false);
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * The server's best players of the game in order, in a dialog.
     */
    public void LaunchMorePlayers(final Activity aActivity, final String aGameCode, final EOrder aOrder) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Asks for up to ten players in the requested order.
                final String response = SplashView.connect(listUrl(aGameCode, aOrder, 10));
                aActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a null answer counts as unreachable; an empty answer falls through
                        // and ends in "No scores yet."
                        if (response == null) {
                            Toast.makeText(aActivity, "Could not reach the score server.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        StringBuilder list = new StringBuilder();
                        // Numbers follow line positions, so a skipped line leaves a gap: if the
                        // second line lacks a field, the list shows 1. then 3.
                        String[] lines = response.trim().split("\n");
                        for (int i = 0; i < lines.length; i++) {
                            String[] player = lines[i].split("\t");
                            if (player.length >= 3)
                                list.append(i + 1).append(". ").append(player[0]).append("  ")
                                        .append(player[1]).append("  ").append(player[2]).append("\n");
                        }
                        new AlertDialog.Builder(aActivity).setTitle("Top players")
                                .setMessage(list.length() == 0 ? "No scores yet." : list.toString().trim())
                                .setPositiveButton(android.R.string.ok, null).show();
                    }
                });
            }
        }).start();
    }

    /**
     * Example: game "snake", EDesc and 10 give mUrl + "/list?game=snake&order=desc&count=10".
     */
    private static String listUrl(String aGameCode, EOrder aOrder, int aCount) {
        try {
            return mUrl + "/list?game=" + URLEncoder.encode(aGameCode, "UTF-8") + "&order="
                    + (aOrder == EOrder.EDesc ? "desc" : "asc") + "&count=" + aCount;
        } catch (Exception e) {
            // If encoding throws, the bare server address is returned and the request goes out
            // without a query.
            return mUrl;
        }
    }
}
