/*
 * Shows a full-screen promotional page. onDraw stretches the static mBitmapPromo over the view, or
 * the offline asset while mBitmapPromo is still null, and draws a close button on top. Other code
 * supplies mBitmapPromo and the click URLs through public static fields, so every instance shares
 * that state. The constructor starts a thread that posts invalidate every 100 ms until
 * mBitmapPromo appears or mIsLoading is cleared. A touch down on the image opens a URL chosen by
 * the size of mClickUrl and by which quarter band was hit, and the close button sets
 * mIsCanceledPage and finishes the activity.
 */
package com.selbelor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.mmit_tools.MmitButtonCallback;
import com.selbelor.mmit_tools.Mmit_Button;

import java.util.ArrayList;

public class PramotionView extends View implements OnTouchListener,MmitButtonCallback {

	/**
	 * Both bitmaps are static. Each constructor reloads mBitmapOffLine, while mBitmapPromo is only
	 * read here, and a non-null value switches both drawing and touch handling to promo mode.
	 */
	public static Bitmap mBitmapOffLine,mBitmapPromo;
	public Rect mRectPromo;
	Mmit_Button mButtonCacel ;
	/**
	 * Static, so each construction appends four more bands; the touch code only reads indices 0 to
	 * 3, which are the bands added by the first construction.
	 */
	public static ArrayList<Rect>mPromoRectList=new ArrayList<Rect>();
	/**
	 * Index 0 is never opened; the touch code reads URLs from index 1 upward, and the list size (2
	 * to 5) decides how many bands get a URL of their own.
	 */
	public static ArrayList<String>mClickUrl=new ArrayList<String>();
	public Activity mActivity;
	public Bitmap mBitmapCancel;
	public static String mUrl="http://promo-server.example/adsserver/shortads/wp/exitads/images/request_exit_ads_v1.php?orientation=p&max_frame=4&platform=Android&game_code=PickASnake";
	/**
	 * Static and never reset here, so once the close button sets it, later instances also stop
	 * forwarding ACTION_UP to the button.
	 */
	public static boolean mIsCanceledPage=false;
	/**
	 * Volatile because the polling thread reads it while other threads may clear it.
	 */
	public volatile boolean mIsLoading=true;
	/**
	 * Button id handed to Mmit_Button and matched again in buttonPressed.
	 */
	public final int	 CLOSEADD_ID=1; 
    public PramotionView(Context context) {
    	super(context);
    	mActivity=(Activity) context;
    	mBitmapOffLine=MmitApp.Context().getBitmapFromAssets("splash/pro/1.jpg");
    	mBitmapCancel=MmitApp.Context().getBitmapFromAssets("splash/pro/x.png");
    	// Covers the whole view; it is the draw target and, when mClickUrl has two entries, the
    	// single tap area.
    	mRectPromo=new Rect(0, 0, (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(100),(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(100));
    	setOnTouchListener(this);
	  // Four horizontal bands, each a quarter of the screen height
	  int start_Point_x=0;
	  int start_Point=0;  
	  // Band height is the value returned for 25 percent of height, and each band spans the full
	  // width with its top at the previous band's bottom; with a band height of 480 the bands run
	  // 0-480, 480-960, 960-1440 and 1440-1920.
	  int distance=((int) MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(25));
	  mPromoRectList.add(new Rect(start_Point_x, start_Point, (int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100),distance));
	  start_Point=distance;
	  mPromoRectList.add(new Rect(start_Point_x, start_Point, (int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100),distance+distance));
	  start_Point=start_Point+distance;
	  mPromoRectList.add(new Rect(start_Point_x, start_Point, (int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100),start_Point+distance));
	  start_Point=start_Point+distance;
	  mPromoRectList.add(new Rect(start_Point_x, start_Point, (int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100),start_Point+distance));
	  
	  
 	  
    	 // Close button at the top-left corner, square with both sides taken from 15 percent of
    	 // width; the same bitmap serves as normal and pressed image, and a press comes back
    	 // through buttonPressed with CLOSEADD_ID.
    	 mButtonCacel=new Mmit_Button(mBitmapCancel, mBitmapCancel, (int)	MmitApp.Context().GetWidthFromPixelPercentageIntoDP(0), 	(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(0), (int)	MmitApp.Context().GetWidthFromPixelPercentageIntoDP(15), (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(15),this,mActivity,CLOSEADD_ID);
    	
    	
    	// Keeps redrawing until the promo bitmap has been loaded
    	Thread t=new Thread(new Runnable() {

			@Override
			public void run() {
				
				// Posts an invalidate every 100 ms until mBitmapPromo becomes non-null. Then it
				// stops, and onDraw has already switched to the promo image. The activity's
				// onDestroy clears mIsLoading, which stops it too.
				while (mIsLoading) {
					
					try {
						// An interrupt is swallowed and the loop simply goes on polling.
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
					if (PramotionView.mBitmapPromo!=null) {
						
						mIsLoading=false;
						break;
					}
					else {
						
						// invalidate has to run on the UI thread, so the poll posts it through the
						// activity.
						mActivity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								
								invalidate();
								
								
							}
						});
					}

					
				}
				
			}
		});
   t.start();

    }
    protected void onDraw(Canvas canvas) {
    	
    	
    	
    	// Drawn before the button so the close button stays on top.
    	if (mBitmapPromo!=null) {
    		MmitApp.Context().DrawBitmap(canvas, mBitmapPromo, mRectPromo);	
		}
    	else {
    		
    			MmitApp.Context().DrawBitmap(canvas, mBitmapOffLine, mRectPromo);
			
		}
    	mButtonCacel.draw(canvas);
    	super.onDraw(canvas);
    };
	 @Override
	    public boolean onTouch(View v, MotionEvent event) {
	    	
	    	boolean aIsHandled =false;
	    	
	    	// Every event reaches the button here; on ACTION_DOWN it is passed a second time
	    	// below, and on ACTION_UP a second time too unless mIsCanceledPage is set.
	    	mButtonCacel.onTouch(v, event);
	    	if (event.getAction() == MotionEvent.ACTION_DOWN)
	         {
	    		mButtonCacel.onTouch(v, event);
	    		// A tap on the close button is consumed at once, so it cannot also open a promo
	    		// link underneath.
	    		if (mButtonCacel.GetButtonRect().contains((int) event.getX(), (int) event.getY())) {
					
	    			return !aIsHandled;
				}
	    		
	    		
	    		if (mBitmapPromo!= null) {
					
	    			// Any exception from the URL handling, such as a malformed URI or no activity
	    			// to view it, is dropped, and the down event still counts as handled.
	    			try {
						
	              if (mRectPromo.contains((int) event.getX(), (int) event.getY())) {
	            	   
	            	   // Two entries mean one link for the whole image: any tap inside mRectPromo
	            	   // opens mClickUrl.get(1), trimmed.
	            	   if (mClickUrl.size()==2) {
	            		   
	            		   Log.e("mClickUrl.get(1)...................",""+mClickUrl.get(1));
	            	    	String aString=mClickUrl.get(1);
				    		aString=aString.trim();
							Intent aIntent=new Intent(Intent.ACTION_VIEW);
							aIntent.setData(Uri.parse(aString));
							mActivity.startActivity(aIntent);
							return true;
				    	}
	            	   
	                   }
	              // Three entries: the top two bands open URL 1 and the bottom two open URL 2.
	              // From here on the bands are tested directly, without mRectPromo.
	              if (mClickUrl.size()==3) {
	            	  if (mPromoRectList.get(0).contains((int) event.getX(), (int) event.getY())) {
	            		  
	            		  Intent aIntent=new Intent(Intent.ACTION_VIEW);
	            		  aIntent.setData(Uri.parse(mClickUrl.get(1)));
	            		  mActivity.startActivity(aIntent);
	            		  return true;
	            		  
	                   }
	            	  else if (mPromoRectList.get(1).contains((int) event.getX(), (int) event.getY())) {
	            		  
	            		  Intent aIntent=new Intent(Intent.ACTION_VIEW);
	            		  aIntent.setData(Uri.parse(mClickUrl.get(1)));
	            		  mActivity.startActivity(aIntent);
	            		  return true;
	            		  
	                   }
	            	  else if (mPromoRectList.get(2).contains((int) event.getX(), (int) event.getY())) {
	            		  
	            		  Intent aIntent=new Intent(Intent.ACTION_VIEW);
	            		  aIntent.setData(Uri.parse(mClickUrl.get(2)));
	            		  mActivity.startActivity(aIntent);
	            		  return true;
	            		  
	                   }
	            	  else if (mPromoRectList.get(3).contains((int) event.getX(), (int) event.getY())) {
	            		  
	            		  Intent aIntent=new Intent(Intent.ACTION_VIEW);
	            		  aIntent.setData(Uri.parse(mClickUrl.get(2)));
	            		  mActivity.startActivity(aIntent);
	            		  return true;
	            		  
	                   }
	              }
	              // Four entries: bands 0 and 1 open URL 1, band 2 opens URL 2 and band 3 opens
	              // URL 3.
	              if (mClickUrl.size()==4) {
		            	  if (mPromoRectList.get(0).contains((int) event.getX(), (int) event.getY())) {
		            		  
		            		  Intent aIntent=new Intent(Intent.ACTION_VIEW);
		            		  aIntent.setData(Uri.parse(mClickUrl.get(1)));
		            		  mActivity.startActivity(aIntent);
		            		  return true;
		            		  
		                   }
		            	  else if (mPromoRectList.get(1).contains((int) event.getX(), (int) event.getY())) {
		            		  
		            		  Intent aIntent=new Intent(Intent.ACTION_VIEW);
		            		  aIntent.setData(Uri.parse(mClickUrl.get(1)));
		            		  mActivity.startActivity(aIntent);
		            		  return true;
		            		  
		                   }
		            	  else if (mPromoRectList.get(2).contains((int) event.getX(), (int) event.getY())) {
		            		  
		            		  Intent aIntent=new Intent(Intent.ACTION_VIEW);
		            		  aIntent.setData(Uri.parse(mClickUrl.get(2)));
		            		  mActivity.startActivity(aIntent);
		            		  return true;
		            		  
		                   }
		            	  else if (mPromoRectList.get(3).contains((int) event.getX(), (int) event.getY())) {
		            		  
		            		  Intent aIntent=new Intent(Intent.ACTION_VIEW);
		            		  aIntent.setData(Uri.parse(mClickUrl.get(3)));
		            		  mActivity.startActivity(aIntent);
		            		  return true;
		            		  
		                   }
		              }
	              // Five entries: band i opens URL i+1, so a tap in the third band (index 2) opens
	              // mClickUrl.get(3).
	              if (mClickUrl.size()==5) {
		            	  if (mPromoRectList.get(0).contains((int) event.getX(), (int) event.getY())) {
		            		  
		            		  Intent aIntent=new Intent(Intent.ACTION_VIEW);
		            		  aIntent.setData(Uri.parse(mClickUrl.get(1)));
		            		  mActivity.startActivity(aIntent);
		            		  return true;
		            		  
		                   }
		            	  else if (mPromoRectList.get(1).contains((int) event.getX(), (int) event.getY())) {
		            		  
		            		  Intent aIntent=new Intent(Intent.ACTION_VIEW);
		            		  aIntent.setData(Uri.parse(mClickUrl.get(2)));
		            		  mActivity.startActivity(aIntent);
		            		  return true;
		            		  
		                   }
		            	  else if (mPromoRectList.get(2).contains((int) event.getX(), (int) event.getY())) {
		            		  
		            		  Intent aIntent=new Intent(Intent.ACTION_VIEW);
		            		  aIntent.setData(Uri.parse(mClickUrl.get(3)));
		            		  mActivity.startActivity(aIntent);
		            		  return true;
		            		  
		                   }
		            	  else if (mPromoRectList.get(3).contains((int) event.getX(), (int) event.getY())) {
		            		  
		            		  Intent aIntent=new Intent(Intent.ACTION_VIEW);
		            		  aIntent.setData(Uri.parse(mClickUrl.get(4)));
		            		  mActivity.startActivity(aIntent);
		            		  return true;
		            		  
		                   }
		              }
		              
					} catch (Exception e) {
						
					}
				}
	              
		    	// Reached when no link was opened; the down event is still claimed, so the view
		    	// keeps receiving the rest of the gesture.
		    	aIsHandled =!aIsHandled;
		    }else if (event.getAction() == MotionEvent.ACTION_UP && 
		    		!mIsCanceledPage) {
		       mButtonCacel.onTouch(v, event);
		    	aIsHandled =!aIsHandled;
		     }
		    // Moves and other actions return false, as does ACTION_UP once the page is cancelled.
		    return aIsHandled;
	    }

	/**
	 * Callback from Mmit_Button. Only CLOSEADD_ID is handled and returns true; any other id
	 * returns false.
	 */
	@Override
	public boolean buttonPressed(int aButttonId) {
		

	    boolean aIsHandle = false;
	    switch (aButttonId) {
	    case CLOSEADD_ID:
	    	
	    	Log.e("Button Pressed...................","<<<<<<<<<<<<<<<<<<<<<<<>>>>>>>>>>>>>>>>>>>>>>>>>>");
            // Set before finishing, so touch handling in this and in later instances sees the
            // flag.
            mIsCanceledPage=true;
	    	mActivity.finish();
	    	aIsHandle = !aIsHandle;
	            break;

	  
	    
	    }

	    return aIsHandle;
	}
	/**
	 * Lets the button ask for a repaint; always returns false.
	 */
	@Override
	public boolean refresh() {
		invalidate();
		return false;
	}
}
