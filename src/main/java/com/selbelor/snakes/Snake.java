/*
 * Builds one snake sprite: it loads a PNG from a folder chosen by game mode, stretches it to a
 * fixed on-screen size, rotates it, and keeps only the result for drawing at its position.
 */
package com.selbelor.snakes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.pickasnake.GameModeOption;

import java.util.Random;

public class Snake
{
    public int mX;
    public int mY;
    public static Random rd = new Random();

    public int mId;

    public int mRotation;

    public boolean isPressed = false;

    public Bitmap mSnake;
    
    
    public boolean isWrongPress = false;
    
    String mPath;
    
    Matrix mMatrix = new Matrix();

    /**
     * The target size comes from the MmitApp percentage helpers (30 for width, 90 for height), so
     * every snake is stretched to the same box whatever the asset's own size.
     */
    private int mWidth = (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(30f);
    private int mHeight = (int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(90f);
    
    public static int mImageId;
    public Snake(int aX, int aY, int aRotation, int aImageId)
    {
        mId = aImageId;

        // Modes 1 and 2 read from the Straight folder and mode 3 from rounded.
        if (GameModeOption.mGameMode == 1)
        {
            mPath="Straight/";
        }
        else if (GameModeOption.mGameMode == 2)
        {
        	mId = mImageId;
            mPath="Straight/";
        }
        else if (GameModeOption.mGameMode == 3)
        {
            mPath="rounded/";
        }

        mId = aImageId;

        mX = aX;
        mY = aY;
        mRotation = aRotation;
        
        // The asset name is folder plus id, e.g. mode 3 with image id 4 loads rounded/4.png.
        Bitmap orignal=MmitApp.Context().getBitmapFromAssets( mPath+mId+".png" );
        
        // Rotation is about the fixed point (220, 400) and is applied after resizing; createBitmap
        // sizes its output to the rotated bounds.
        mMatrix.setRotate( mRotation, 220, 400 );
        
        Bitmap resized = getResizedBitmap(orignal,mWidth, mHeight);
        
        mSnake= Bitmap.createBitmap( resized, 0, 0, resized.getWidth(), resized.getHeight(), mMatrix, true );
        
        // Both are intermediates; only mSnake is kept. createBitmap hands back its source when
        // there is nothing to scale or rotate, and that one stays.
        if (orignal != mSnake)
            orignal.recycle();
        if (resized != mSnake)
            resized.recycle();
        
        System.gc();
    }
    
    /**
     * Scales each axis on its own to hit the exact size, so aspect ratio is not kept: 200x400 to
     * 300x600 gives factors 1.5 and 1.5, while 200x200 to 300x600 gives 1.5 and 3.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) 
    {
       int width = bm.getWidth();
       int height = bm.getHeight();
       float scaleWidth = ((float) newWidth) / width;
       float scaleHeight = ((float) newHeight) / height;

       Matrix matrix = new Matrix();
       matrix.postScale(scaleWidth, scaleHeight);

       Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
       return resizedBitmap;
    }

    /**
     * Draws nothing until a bitmap exists.
     */
    public void draw(Canvas aCanvas)
    {
        if (mSnake != null)
        {
            MmitApp.DrawBitmap( aCanvas, mSnake, mX, mY );
        }
    }


}
