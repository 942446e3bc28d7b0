package com.selbelor.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * Calls back once, after the given time, on the main thread.
 */
public class MmitToolsTimeHandler {

    public static void TimeNotificationHandler(int aTimeInMS, final IMmitToolsTimeInterface aCallback) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                aCallback.TimerCallBack();
            }
        }, aTimeInMS);
    }
}
