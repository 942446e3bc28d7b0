/*
 * Holds one static bitmap list shared across the game; GameOverView recycles and replaces it.
 */
package com.selbelor.snakes;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Image {
    
    public static ArrayList<Bitmap> mBimapList = new ArrayList<Bitmap>();
    
    
}
