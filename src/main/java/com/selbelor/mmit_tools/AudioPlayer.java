/*
 * Keeps one shared MediaPlayer per game sound in static fields, loads them in the constructor from
 * raw resources, and exposes static play and stop calls. The constructor must run before any
 * static call, since every player is null until then, and each new instance replaces all of them.
 * Play calls do nothing while isSoundEnabled is false, which is its default, but stop calls act
 * regardless.
 */
package com.selbelor.mmit_tools;

import android.content.Context;
import android.media.MediaPlayer;

import com.selbelor.pickasnake.R;

import java.io.IOException;

public class AudioPlayer {

    private static MediaPlayer mBackground;
    private static MediaPlayer mTouch;
    private static MediaPlayer mOver;
    private static MediaPlayer mComplete;
    private static MediaPlayer mTimer;
    private static MediaPlayer mNegative;
    private static MediaPlayer mClapping;
    public static boolean isSoundEnabled=false;
    public AudioPlayer(Context aContext) {
        mBackground = MediaPlayer.create(aContext, R.raw.bg);
        // Only the background track loops; the others play once per start.
        mBackground.setLooping(true);

        mTouch = MediaPlayer.create(aContext, R.raw.touch);
        mOver = MediaPlayer.create(aContext, R.raw.over);
        mComplete = MediaPlayer.create(aContext, R.raw.complete);
        mTimer = MediaPlayer.create(aContext, R.raw.tik);
        mNegative=MediaPlayer.create(aContext, R.raw.negative);
        mClapping=MediaPlayer.create(aContext, R.raw.clapping);
    }

    public static void playBackground() {
        if(isSoundEnabled)
            mBackground.start();
    }
    public static void playNegative() {
        if(isSoundEnabled)
            mNegative.start();
    }
    public static void stopBackground() {
        // pause keeps the position, so playBackground resumes where it left off. Android refuses a
        // pause before the first start and puts the player in error, so only a playing one pauses.
        if (mBackground.isPlaying())
            mBackground.pause();
    }

    public static void playTouchSound() {
        if(isSoundEnabled)
            mTouch.start();
    }
    /**
     * A stopped MediaPlayer cannot start again until it is prepared, so each stop is followed by
     * prepare to keep the next play working.
     */
    public static void stopTouchSound() {
        mTouch.stop();
        prepare(mTouch);
    }

    public static void playGameOverSound() {
        if(isSoundEnabled)
            mOver.start();
    }
    public static void stopGameOverSound() {
        mOver.stop();
        prepare(mOver);
    }

    public static void playCompletSound() {
        if(isSoundEnabled)
            mComplete.start();
    }
    public static void stopCompleteSound() {
        mComplete.stop();
        prepare(mComplete);
    }

    public static void playTimerSound() {
        if(isSoundEnabled)
            mTimer.start();
    }
    public static void stopTimerSound() {
        mTimer.stop();
        prepare(mTimer);
    }
 public static void playClapping() {
        if(isSoundEnabled)
            mClapping.start();
    }

    /** Makes a stopped player ready to start again. */
    private static void prepare(MediaPlayer aPlayer) {
        // Only IOException is caught and printed, and the player is then left unprepared.
        try {
            aPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
