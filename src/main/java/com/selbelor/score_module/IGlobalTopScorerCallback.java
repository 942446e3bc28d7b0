package com.selbelor.score_module;

import android.graphics.Bitmap;

/**
 * Answers of ScoreModuleHandler.RequestGlobalTopScorerDetails, called on the main thread.
 */
public interface IGlobalTopScorerCallback {

    public void GlobalTopScorerFlag(Bitmap aFlag);

    public void GlobalTopScorerNameAndScore(String aName, String aScore, String aCountry);
}
