/*
 * Shows a full-screen rating prompt with a background, a star strip that switches between two
 * frames once a second, and like / don't-like buttons whose presses come back through
 * buttonPressed. The constructor loads all bitmaps, lays out rectangles as screen percentages and
 * starts a thread that toggles mStarCount on the UI thread while isShowing is true. Like opens the
 * app's store page and records a rating flag, and don't-like records a marker and opens an email
 * chooser. destroy recycles the bitmaps that onDraw keeps using, so drawing has to stop before it
 * is called.
 */
package com.selbelor.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Toast;

import com.selbelor.mmit_tools.FileHandler;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.mmit_tools.MmitButtonCallback;
import com.selbelor.mmit_tools.Mmit_Button;
import com.selbelor.pickasnake.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/** This class displays a rate us box
 */
public class RateUsView extends View implements OnTouchListener,MmitButtonCallback{

	/**
	 * Each button has a normal and a pressed image (the p suffix), passed in that order to
	 * Mmit_Button.
	 */
	private Bitmap mBackground, mLike,mLikep, mDontp ,mDont;
	private Rect mRectBackground;
	private Paint mPaint;
	/**
	 * Percent offsets of the star strip, which spans x to x+80 percent of width and y to y+10
	 * percent of height, so 10..90 across and 42..52 down.
	 */
	private int x=10, y=42;
	/**
	 * Two animation frames, loaded from rateus/1.png and rateus/2.png and selected by mStarCount.
	 */
	private Bitmap[] mStar=new Bitmap [2];
	private Rect mRectStar;
	private Context mContext;
	private Activity mActivity;
	private Mmit_Button mButtonLike;
	private Mmit_Button mButtonDont;
	/**
	 * Loop condition of the animation thread; once it is false, the thread exits after at most one
	 * more sleep and toggle.
	 */
	public boolean isShowing = true; 
	/**
	 * Frame index, kept at 0 or 1 by the wrap check wherever it is incremented.
	 */
	int mStarCount;
	/**
	 * Reference time used by update; it starts at 0.
	 */
	long startTimeGame; 
	public RateUsView(Context context) {
		super(context);
		
		// Initializing variables
		mContext= context;
		mActivity=(Activity) context;
		
		// Getting bitmaps from assets
		mBackground=MmitApp.Context().getBitmapFromAssets("rateus/bg.png");
		for(int i =0; i<mStar.length; i++){
			String aStrBall = "rateus/"+(i+1)+".png";
			mStar[i]=MmitApp.Context().getBitmapFromAssets(aStrBall);	
		}
		mLike=MmitApp.Context().getBitmapFromAssets("rateus/like.png");
		mLikep=MmitApp.Context().getBitmapFromAssets("rateus/likep.png");
		mDont=MmitApp.Context().getBitmapFromAssets("rateus/dontlike.png");
		mDontp=MmitApp.Context().getBitmapFromAssets("rateus/dontlikep.png");
		
		// Rect for the rate us give stars display
		mRectStar= new Rect((int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(x),(int) MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(y),(int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(x+80),(int) MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(y+10));	
		
		// Rect for the rate us screen main background
		mRectBackground=new Rect(0, 0, (int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100), (int) MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(100));
		
		// Like button of rate us box
		mButtonLike = new Mmit_Button(mLike,mLikep ,(int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(25) , (int) MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(85), (int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(50), (int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(6),this,mActivity,1);
		
		// Dont Like button of rate us box
		mButtonDont = new Mmit_Button(mDont,mDontp ,(int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(25) , (int) MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(92), (int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(50), (int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(6),this,mActivity,2);
		
		// Initializing paint
		mPaint=new Paint();
		
		// OnTouch for points everywhere on the screen
		setOnTouchListener(this);
		
		// thread for animation of changing rate us stars
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run(){
				while (isShowing ){
					
					try{
                     // Toggle period: one second per frame.
                     Thread.sleep(1000);
                    }
                   catch (InterruptedException e) {
                    e.printStackTrace();
                   }
                   
				   mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						// Incremented on the UI thread, the same thread that reads it in onDraw; 0
						// becomes 1, while 1 becomes 2 and wraps to 0.
						mStarCount ++;
	                   	if (mStarCount >1){
						mStarCount = 0;
						}
						
						invalidate();					
					}
				});
				}
			}
		});
		t.start();
	}
	/**
	 * Recycle the bitmap
	 * */
	public void destroy(){
		
		// Only mBackground is tested, and all the other bitmaps are recycled under the same check.
		if (mBackground != null){
			mBackground.recycle();
			mLike.recycle();
			mDont.recycle();
			mLikep.recycle();
			mDontp.recycle();
			for (int i =0; i<mStar.length; i++){
				mStar[i].recycle();
				
			}
		}
	}
	/**
	 * Time-based toggle that works apart from the thread: elapsed milliseconds are turned into
	 * seconds, and a gap of 1.0 s or more toggles the frame and restarts the clock. For example,
	 * 1500 ms gives 1.5 and toggles, while 900 ms gives 0.9 and does nothing. With startTimeGame
	 * still 0, the first gap is the time since boot.
	 */
	public void update(){
		long elapsedTime =0;
		long time = SystemClock.elapsedRealtime();
		elapsedTime = time -startTimeGame;
		double elapsedSeconds = elapsedTime / 1000.0;
		if(elapsedSeconds>= 1){
			
			startTimeGame = SystemClock.elapsedRealtime();
			mStarCount ++;
           	if (mStarCount >1){
				mStarCount = 0;
			}
		}
		
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean aIsHandled =false;
		// Down and up events go to both buttons and are reported as handled; other actions, such
		// as moves, return false and reach neither button.
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			mButtonLike.onTouch(v, event);
			mButtonDont.onTouch(v, event);		
			aIsHandled =!aIsHandled;
		}else if (event.getAction() == MotionEvent.ACTION_UP ){
			mButtonLike.onTouch(v, event);
			mButtonDont.onTouch(v, event);					
			aIsHandled =!aIsHandled;
		}
		return aIsHandled;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawBitmap(mBackground, null, mRectBackground, mPaint);
		// Keeps the index inside the two-element frame array.
		if (mStarCount <=1)
		canvas.drawBitmap(mStar[mStarCount], null, mRectStar, mPaint);
		mButtonLike.draw(canvas);
		mButtonDont.draw(canvas);
		
		
	}
	@Override
	public boolean buttonPressed(int aButttonId) {
		boolean aHandled = false;
		
		// Ids 1 and 2 are the ones given to the like and don't-like buttons in the constructor.
		if (aButttonId == 1 ){
			ClickLike();
			
		}else if (aButttonId == 2){
			ClickSuggestion();
			
		}
		// Returns false for every id.
		return aHandled;
	}
	@Override
	public boolean refresh() {
		invalidate();
		return false;
	}
	
	
			
			
				/**Call when click on the "LIKE" Button of rate us. 
			 	* */
				public void ClickLike(){
					
					String uri = "";
					switch (102) {
					case 101:
						// Samsung Apps store
						uri = "samsungapps://ProductDetail/"+ mContext.getApplicationContext().getPackageName();	
						break;
					// The switch value 102 selects this case. The market URI names this app's
					// package, and "1" is written to RateUs.txt before the store is opened, so the
					// flag is stored even if no store app answers.
					case 102:
						// Google Play store
						uri = "market://details?id="+ mContext.getApplicationContext().getPackageName();
						SplashView.writeDataToFile("RateUs.txt", "1",mActivity);
						break;
					default:
						
						break;
					}
					
					Intent aIntent=new Intent(android.content.Intent.ACTION_VIEW);
					aIntent.setData(Uri.parse(uri));
					// If no app can handle the URI, a toast is shown instead of the exception
					// propagating.
					try {
						mContext.startActivity(aIntent);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(mContext, "No app store installed.",Toast.LENGTH_LONG).show();
					}
				}
			
				/**
				 * email feedback by user 
				 * */
				public void ClickSuggestion(){
					// Write to File
					FileHandler.Write("Rateus", 100, mContext);
				
					// The mail subject becomes "Feedback for <app name>(A)".
					String aSubject = getResources().getString(R.string.app_name)+"(A)";
					Log.w("Subject", aSubject);
					String[] recipients={"support@feedback.example"};
					// setType, called next, clears the mailto data, so the intent is resolved by
					// the message/rfc822 type together with the recipient and subject extras.
					Intent aIntentEmail=new Intent(android.content.Intent.ACTION_SEND,Uri.parse("mailto:"));
					aIntentEmail.setType("message/rfc822");
					aIntentEmail.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
					aIntentEmail.putExtra(android.content.Intent.EXTRA_SUBJECT,"Feedback for "+aSubject);
					
					try {
						// A chooser lets the user pick the mail app; if none is available, the
						// toast below is shown.
						mContext.startActivity(Intent.createChooser(aIntentEmail, "Choose an email client from..."));
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(mContext, "No email client installed.",Toast.LENGTH_LONG).show();
					}
				}
				
				/** Reads a text file from the assets and returns its last line
				 * */
				private  String getStreamTextByLine(String iFileUrl) {
				    
					String strOut = "";
					AssetManager am = mContext.getAssets();	
					try {
						InputStream inputStream = am.open(iFileUrl);               
					    
					    if(inputStream != null){
							InputStreamReader in = new InputStreamReader(inputStream);
					    	BufferedReader buf = new BufferedReader(in);
						    String line = "";
						    while (( line = buf.readLine()) != null) strOut = line;
						    // Closes the underlying stream that the two readers wrap.
						    inputStream.close();
					    }else{
							Log.e("Input Stream Problem", "Input stream of text file is null");
						}				
				    }catch (Exception e){
						Log.e("0003:Error in get stream", e.getMessage());
					}   
				    return strOut;
				}
}
