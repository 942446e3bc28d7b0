/*
 * Draws an image button on a canvas and turns raw touch events into a press callback. A down event
 * inside the button's rectangle swaps in the pressed image. An up event inside starts a short
 * background delay, after which the normal image returns and, on the UI thread, the callback gets
 * the button id and a refresh request. An up event outside after a press only restores the normal
 * image, so no press is reported.
 */
package com.selbelor.mmit_tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.selbelor.view.GameView;

public class Mmit_Button {

    public Bitmap mNormalBitmap;
    public Bitmap mPressedBitmap;
    private Rect mButtonRect;
    private int mXPos;
    private int mYPos;
    private Paint mPaint;
    private Bitmap mCurrentButtonBitmap;
    /**
     * Public copies of the bounds given to the constructor, with right and bottom set to x + w and
     * y + h.
     */
    public int mXPosition, mYPosition, mButtonRight, mButtonBottom;
    /**
     * Receives both the press with this button's id and the requests to redraw.
     */
    MmitButtonCallback mCallback;
    private Activity mActivity;
    public int mButtonId;
    private Canvas mCanvas;
    public boolean isPressed = false;


    public Mmit_Button(Bitmap NormalBitmap,
                       Bitmap PressedBitmap,
                       int x,
                       int y,
                       int w,
                       int h,
                       MmitButtonCallback aCallback,
                       Activity aActivity,
                       int aButtonId) {
        mNormalBitmap = NormalBitmap;
        mPressedBitmap = PressedBitmap;
        mCurrentButtonBitmap = mNormalBitmap;
        mXPos = x;
        mYPos = y;
        // contains excludes the right and bottom edges, so with x 10 and w 100 a touch at x 110
        // misses the button.
        mButtonRect = new Rect(mXPos, mYPos, mXPos + w, mYPos + h);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        mCallback = aCallback;
        mActivity = aActivity;
        mButtonId = aButtonId;
        mXPosition = mXPos;
        mYPosition = mYPos;
        mButtonRight = mXPos + w;
        mButtonBottom = mYPos + h;
    }


    public Rect GetButtonRect() {
        return mButtonRect;
    }


    public void draw(Canvas aCanvas) {
        mCanvas = aCanvas;
        // A null source rect draws the whole bitmap, scaled to fill mButtonRect.
        aCanvas.drawBitmap(mCurrentButtonBitmap, null, mButtonRect, mPaint);
    }

    void ChangeButton() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The 150 ms pause keeps the pressed image on screen before it switches back
                    // and the press fires.
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentButtonBitmap = mNormalBitmap;
                        mCallback.buttonPressed(mButtonId);
                        mCallback.refresh();
                    }
                });

            }
        });
        t.start();

    }

    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mButtonRect.contains((int) event.getX(), (int) event.getY())) {
                    isPressed = true;
                    // Sets GameView's shared isRefreshing flag as soon as a press lands inside the
                    // button.
                    GameView.isRefreshing = true;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentButtonBitmap = mPressedBitmap;
                            mCallback.refresh();
                        }
                    });
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mButtonRect.contains((int) event.getX(), (int) event.getY())) {
                    ChangeButton();
                } else if (isPressed) {
                    isPressed = false;
                    mCurrentButtonBitmap = mNormalBitmap;
                    mCallback.refresh();
                }
                break;
            default:
                break;
        }
        // Always returns false, whatever the event.
        return false;
    }

}
