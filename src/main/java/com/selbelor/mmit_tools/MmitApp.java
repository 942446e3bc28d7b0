package com.selbelor.mmit_tools;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.selbelor.pickasnake.MenuActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * The application. It is created before the first activity, so Context() and ContextMmit() are
 * ready in constructors and field initialisers. Sizes are in the pixels that the canvases draw
 * in: a rect of 100% width and height fills the screen.
 */
public class MmitApp extends Application {

    private static MmitApp mInstance;
    /**
     * Shared paint for text, set up by the views before they draw.
     */
    public static Paint mPaint = new Paint();

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Every screen's onPause stops the music, so the players exist before any screen opens.
        MenuActivity.mPlayer = new AudioPlayer(this);
    }

    public static MmitApp Context() {
        return mInstance;
    }

    public static MmitApp ContextMmit() {
        return mInstance;
    }

    /**
     * No title bar and full screen; must be called before setContentView.
     */
    public void SetFullScreen(Activity aActivity) {
        aActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        aActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public Point GetScreenResolution() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public float GetWidthFromPixelPercentageIntoDP(float aPercentage) {
        return GetScreenResolution().x * aPercentage / 100f;
    }

    public float GetHeightFromPixelPercentageIntoDP(float aPercentage) {
        return GetScreenResolution().y * aPercentage / 100f;
    }

    public float GetWidthInDpFromPecentage(float aPercentage) {
        return GetWidthFromPixelPercentageIntoDP(aPercentage);
    }

    public float GetHeightInDpFromPecentage(float aPercentage) {
        return GetHeightFromPixelPercentageIntoDP(aPercentage);
    }

    public float convertPixelsToDp(float aPixels) {
        return aPixels / getResources().getDisplayMetrics().density;
    }

    public float GetWidthInDp() {
        return convertPixelsToDp(GetScreenResolution().x);
    }

    /**
     * Seconds as hh:mm:ss, so 75 gives 00:01:15.
     */
    public String GetTimeToString(int aSeconds) {
        return String.format("%02d:%02d:%02d", aSeconds / 3600, aSeconds % 3600 / 60, aSeconds % 60);
    }

    /**
     * The image at that path under the assets, or null if it cannot be read.
     */
    public Bitmap getBitmapFromAssets(String aPath) {
        try {
            InputStream in = getAssets().open(aPath);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void DrawBitmap(Canvas aCanvas, Bitmap aBitmap, Rect aRect) {
        aCanvas.drawBitmap(aBitmap, null, aRect, null);
    }

    public static void DrawBitmap(Canvas aCanvas, Bitmap aBitmap, int aX, int aY) {
        aCanvas.drawBitmap(aBitmap, aX, aY, null);
    }
}
