/*
 * Runs a snake-picking game on an Android SurfaceView, where the player taps the snake on top of a
 * pile. A render thread, started when the surface is created, draws each frame, builds a new pile
 * when none is loaded, and ends the game after five wrong taps or when the time-attack timer
 * reaches zero. A separate one-second thread counts that timer down. captureScreen draws each pile
 * as stacked layer bitmaps in Image.mBimapList and records every snake's position, rotation and
 * image id in the static mX, mY, mRotation and mImageId arrays, indexed by mSnakeListCounter.
 * LoadContent must run before StartFunctioning, because the render loop draws the bitmaps and the
 * refresh button it creates.
 */
package com.selbelor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.selbelor.mmit_tools.AudioPlayer;
import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.mmit_tools.MmitButtonCallback;
import com.selbelor.mmit_tools.Mmit_Button;
import com.selbelor.pickasnake.GameModeOption;
import com.selbelor.pickasnake.GameOverActivity;
import com.selbelor.pickasnake.GamePlayActivity;
import com.selbelor.pickasnake.RateUsActivity;
import com.selbelor.score_module.ScoreModuleHandler;
import com.selbelor.snakes.Image;
import com.selbelor.snakes.Snake;

import java.util.ArrayList;

public class GameView extends SurfaceView
        implements View.OnTouchListener, MmitButtonCallback {

    /**
     * Per-snake x positions, indexed like mY, mRotation and mImageId. A full pile fills indices 0
     * to 49: captureScreen writes 0 to 48 and loadSnakes writes 49.
     */
    public static int[] mX = new int[55];
    private ScoreModuleHandler mHandler;
    public static int[] mY = new int[55];
    /**
     * Seconds left in time-attack mode. Each new pile resets it to 75, and the game ends once it
     * reaches 0.
     */
    public static int mTimer = 75;
    /**
     * Running angle kept by getAngle; 0 means no angle has been stored yet.
     */
    public static int Angle;
    public static int[] mRotation = new int[55];
    public static boolean isRefreshing = false;
    public Snake mLiveSnake = null;
    public Snake mDeadSnake = null;
    public boolean isRunning = true;
    public static int[] mImageId = new int[55];
    private Bitmap mBackground;
    /**
     * Index of the live snake. -1 tells the render loop that no pile exists and a new one must be
     * loaded.
     */
    public static int mSnakeListCounter = -1;
    Rect mRectBackground;
    private Bitmap mStrip;
    private Bitmap mRefresh;
    private Rect mRectStrip;
    private Bitmap mHelpNotification;
    private Rect mRectHelpNotification;
    private Bitmap mLife;
    /**
     * Five life icons, one per allowed miss; the fifth miss ends the game.
     */
    private Rect[] mRectLifeBar = new Rect[5];
    private Bitmap mLifeGone;
    /**
     * Frames the red miss tint has been shown; it is cleared once this passes 2.
     */
    private int mBurnTimer;
    /**
     * Wrong taps in this game; draw marks that many life icons as lost.
     */
    private int mBurnCounter;
    private Bitmap mRefreshp;
    private Bitmap[] mLoading = new Bitmap[3];
    private Bitmap mBlack;
    private Bitmap mTapToPlay;
    private Rect mRectLoading;
    private Rect mRectTapToPlay;
    private int mScreenHeight;
    private Bitmap mOvreTitle;
    private Rect mRectTitle;
    private Vibrator mVibrator;

    /**
     * Not set in the shown code; it is only logged.
     */
    private int mPressedIndex;
    private int mRightPressCounter;
    int mRefreshCounter;
    Canvas mCanvas;
    
    private Bitmap mPaused;
    private SurfaceHolder surfaceHolder;
    private Bitmap[] mSnakes = new Bitmap[20];
    private Bitmap[] mBitmap = new Bitmap[3];
    private Bitmap[] mBitmapPress = new Bitmap[3];
    private Mmit_Button[] mButtons = new Mmit_Button[3];
    private boolean isPressed = false;
    int counter = 0;
    int mXCordinate = 0;
    int mYCordinate = 0;
    private int mHelpCounter = 0;
    /**
     * Frame of the 20-frame paused animation, cycled by the render loop while paused.
     */
    private int mSnakeCounter;
    private Rect mRectSnake;
    Bitmap tempB = null;
    private int mSnakeSize = 30;
    private boolean isBurned =  false;
    /**
     * False while the help card and tap-to-play prompt are showing. Taps are not hit-tested and
     * the timer does not run until a tap sets it.
     */
    private boolean isNotified =  false;
    public boolean isLoaded = false;
    public boolean isPaused = false;
    Matrix mMatrix = new Matrix();
    public float x = 100, y = 200;
	boolean isFirst = true;
    public MySurfaceViewThread mTask = null;
	private int blue = 235;
	boolean mState = false;
	public boolean isTimerRunning = true;
	int mPauseButtonX = 13;
	int mPauseButtonY = 86;
	int mLastSnakeDisply = 0;
	int mTitleX = (int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(20);
	int mTitleY = (int) MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(-15);
	boolean mIsGameOver = false;
	private int mGameOverCounter = 0;
	private Mmit_Button mButtonRefresh;
	/**
	 * Each layout has three rows of 50 entries. captureScreen reads row 0 as an x percentage
	 * (divided by 3), row 1 as a y percentage and row 2 as a rotation, all taken per snake index.
	 */
	private int[][] mWirePosition1={
	 { 10, 65 ,70,10,20,12,10,10,10,10,24,33,27,10,10,10,25,10,60,10,10,10,30,10,10,10,10,10,10,25,10,10,35,10,45,10,40,10,8,0,10,0,20,10,30,40,0,20,30,10 },
	 { 10,10,10,10,10,10,10,50,25,20,10,10,10,10,40,18,20,80,10,10,10,10,10,40,10,10,10,10,10,10,25,30,10,10,12,14,10,13,10,10,18,40,10,10,15,20,50,10,10,10 },

	{ 120,0,320,280,200,140,170,75,45,30,210,170,150,10,5,20,160,90,0,120,250,150,5,100,145,60,10,120,200,60,100,85,180,110,180,30,0,40,60,140,30,90,200,120,20,50,90,10,0,120 }  };
	private int[][] mWirePosition2={
			 { 10, 65 ,70,10,20,12,20,10,10,30,24,33,27,10,10,10,25,10,80,10,10,10,30,10,10,10,10,10,10,25,10,10,35,10,45,10,40,10,8,0,10,0,20,10,30,15,0,20,30,10 },
			 { 10,10,10,25,10,40,36,65,30,10,10,10,10,10,40,18,20,50,30,30,10,10,10,40,10,10,10,10,10,30,25,30,10,10,12,14,10,13,10,10,18,40,10,10,15,20,40,10,10,140 },

			{ 120,0,320,280,200,140,0,85,45,20,210,170,150,10,5,20,150,110,0,120,250,150,5,100,145,60,10,120,160,90,100,85,180,110,180,30,0,40,60,140,30,90,200,120,20,50,90,10,0,45 }  };
	private int[][] mWirePosition3={ { 10,30,20,0,40,30,10,20,0,10,0,8,10,40,10,45,10,35,10,10,25,10,10,10,10,10,10,30,10,10,10,60,10,25,10,10,10,27,33,24,10,10,10,10,12,20,10,50,56,10},
			{ 10,10,10,30,20,15,10,10,40,18,10,10,13,10,14,12,10,10,30,25,10,10,10,10,10,30,40,10,10,30,10,10,50,20,18,40,10,10,10,10,10,20,50,10,10,10,10,10,10,140 },

			{ 120,0,10,90,20,100,120,200,90,30,140,60,40,0,130,180,110,180,85,100,0,160,120,10,60,130,100,250,150,250,120,0,90,150,20,5,10,150,170,210,20,45,85,140,140,200,280,90,0,120 }  };
	private int[][] mWirePosition4={ { 10,30,20,0,40,30,10,20,0,10,0,8,10,40,10,45,10,35,10,10,25,40,10,10,10,10,10,30,10,10,10,60,10,25,10,10,10,27,33,24,10,10,10,10,12,20,10,55,56,10},
			{ 10,10,10,30,20,15,10,10,40,18,10,10,13,10,14,12,10,10,30,25,10,10,10,10,10,30,40,10,10,10,10,10,50,20,18,40,10,10,10,10,10,20,72,58,50,55,70,60,20,140 },

			{ 120,0,10,90,20,100,120,200,90,30,140,60,40,0,130,180,110,180,85,100,130,0,120,10,60,130,100,5,150,250,120,0,90,150,20,5,10,150,170,210,20,45,90,60,120,75,90,140,180,120 }  };
	private int[][] mWirePosition5={ { 10,30,20,0,40,30,10,20,0,10,0,8,10,40,10,45,10,35,10,10,25,40,10,10,10,10,10,30,10,10,10,60,10,25,10,10,10,27,33,24,10,10,10,10,12,20,10,55,100,10},
			{ 10,10,10,30,20,15,10,10,40,18,10,10,13,10,14,12,10,10,30,25,10,10,10,10,10,10,30,10,10,10,10,10,50,20,18,40,10,10,10,10,10,20,50,40,40,40,60,40,30,140 },

			{ 120,0,10,90,20,100,120,200,90,30,140,60,40,0,130,180,110,180,85,100,130,180,120,10,60,130,100,5,150,250,120,0,90,150,20,5,10,150,170,210,20,45,90,60,120,75,90,140,180,60 }  };
	/**
	 * Layout currently in use. getDisplayStyle replaces it with one of the five in mAllWirePos
	 * before each pile is built.
	 */
	private int[][] mWirePosition={ { 10,30,20,0,40,30,10,20,0,10,0,8,10,40,10,45,10,35,10,10,25,10,10,10,10,10,10,30,10,10,10,60,10,25,10,10,10,27,33,24,10,10,10,10,12,20,10,55,100,10},
			{ 10,10,10,30,20,15,10,10,40,18,10,10,13,10,14,12,10,10,30,25,10,10,10,10,10,10,40,10,10,10,10,10,50,20,18,40,10,10,10,10,10,20,50,40,40,40,60,40,30,10 },

			{ 120,0,10,90,20,100,120,200,90,30,140,60,40,0,130,180,110,180,85,100,130,160,120,10,60,130,100,5,150,250,120,0,90,150,20,5,10,150,170,210,20,45,90,60,120,75,90,140,180,120 }  };
    private ArrayList<int[][]> mAllWirePos = new ArrayList<int[][]>();
	boolean isCalledLoadSnake = false;
	Bitmap mSnakeBackgound = null;
	boolean isLoaded1 = false;
	boolean isGotBitmap = false;
	/**
	 * Written in getImageToDraw and captureScreen but never read in the shown code.
	 */
	boolean mTapedSnake = false;
	boolean mShowRect = false;
	/**
	 * Frozen frame drawn behind a falling snake, built by getBitmapFromView and recycled when the
	 * fall ends.
	 */
	Bitmap mWholeSnakeBackground = null;
	Context cont;
	private Activity mActivity;
	private boolean isShowingLoading = false;
	private int mLoadingCounter = 0;
	/**
	 * True while a fall animation thread owns the drawing. The render loop skips its iterations
	 * until this is cleared.
	 */
	boolean isExecutedAnimation = false;
	/**
	 * Set once the snake at index 0 has fallen. The next correct tap then ends the pile and starts
	 * the loading animation.
	 */
	boolean isHasFinishedList = false;
	boolean isTakenHelpCompleted = false;
	/**
	 * Hides the live snake after a refresh press. The render loop clears it after five refreshing
	 * frames.
	 */
	private static boolean isHideSnake =  false;
	/**
	 * Lets a refresh press through once; it is re-armed when the refreshing count reaches 5.
	 */
	private boolean mCheck = false;
    public GameView(Context context)
	{
		super(context);
		this.cont = context;
		// The context must be an Activity, since it is used to start activities, run code on the
		// UI thread and get the vibrator service.
		mActivity = (Activity)cont; 

		mAllWirePos.add(mWirePosition1);
		mAllWirePos.add(mWirePosition2);
		mAllWirePos.add(mWirePosition3);
		mAllWirePos.add(mWirePosition4);
		mAllWirePos.add(mWirePosition5);
	}
    
	/**
	 * Loads every bitmap and layout rectangle the game screen needs, sized from screen
	 * percentages, and creates the refresh button and score handler.
	 */
	public void LoadContent()
	{
	
		mBackground = MmitApp.Context().getBitmapFromAssets("gameImage/background.png");
		mBlack = MmitApp.Context().getBitmapFromAssets("menu/black.png");
		mRectBackground  = new Rect(0,0,(int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100),(int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(100));
		
		mOvreTitle = MmitApp.Context().getBitmapFromAssets("failed/title.png");
		mRectTitle = new Rect(mTitleX,mTitleY,mTitleX+(int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(60),mTitleY+(int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(8));
		
		mStrip = MmitApp.Context().getBitmapFromAssets("gameImage/strip.png");
		mRefresh = MmitApp.Context().getBitmapFromAssets("gameImage/refresh.png");
		mRefreshp = MmitApp.Context().getBitmapFromAssets("gameImage/refreshp.png");
		mRectStrip  = new Rect(0,0,(int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100),(int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(6));
		mLife = MmitApp.Context().getBitmapFromAssets("gameImage/life.png");
		mLifeGone = MmitApp.Context().getBitmapFromAssets("gameImage/life-gone.png");
		mHelpNotification = MmitApp.Context().getBitmapFromAssets("gameImage/refresh-help.png");
		mTapToPlay = MmitApp.Context().getBitmapFromAssets("gameImage/tapToplay.png");
		mRectHelpNotification = new Rect((int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(4),(int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(5),(int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(94),(int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(35));
		mRectTapToPlay = new Rect((int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(30),(int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(45),(int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(70),(int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(51));
		int x = 40;
		int y = 2;
		// The same 3%-of-width size serves as each life icon's height, so icon height matches icon
		// width.
		int width = (int)MmitApp.Context().GetWidthInDpFromPecentage(3);
		// Slots are filled from index 4 down, so slot 4 sits at 40% and slot 0 at 56%. With
		// mBurnCounter at 2, slots 0 and 1 show as lost, which means lives disappear from the
		// right.
		for(int i = mRectLifeBar.length - 1;i>=0;i--){
			mRectLifeBar[i] = new Rect((int)MmitApp.Context().GetWidthInDpFromPecentage(x),(int)MmitApp.Context().GetHeightInDpFromPecentage(y),(int)MmitApp.Context().GetWidthInDpFromPecentage(x + 3),(int)MmitApp.Context().GetHeightInDpFromPecentage(y)+width);
			x+=4;
		}
		// Id 50 makes presses of this button reach the refresh case of buttonPressed.
		mButtonRefresh = new Mmit_Button(mRefresh, mRefreshp, (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(2), (int)MmitApp.Context().convertPixelsToDp(MmitApp.Context().GetWidthFromPixelPercentageIntoDP(1)/2), (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(8),(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(8), this, mActivity, 50);
	
		for(int i = 0;i<mLoading.length;i++){
			mLoading[i] = MmitApp.Context().getBitmapFromAssets("loading/"+(i+1)+".png");
		}
		mRectLoading  = new Rect((int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(30),(int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(45),(int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(70),(int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(51));
		// Height in pixels at which a falling snake is treated as off screen.
		mScreenHeight= MmitApp.Context().GetScreenResolution().y;
		mVibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
		mHandler = new ScoreModuleHandler();
	}
	/**
	 * Hooks the surface callbacks and starts the countdown thread, which lives until isRunning
	 * becomes false.
	 */
	public void StartFunctioning(){
		init();
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(isRunning){
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Counts down only in time attack while a pile is loaded, not paused, the
					// timer is running and the help card has been dismissed.
					if(GameModeOption.isTimeAttack == true && isLoaded && !isPaused && isTimerRunning && isNotified){
						mTimer--;
					}

				}
			}
		});
		t.start();
	}
	/**
	 * Each surface creation starts a new render thread on that holder; destroying the surface
	 * tells that thread to stop.
	 */
	private void init ()
	{
		setOnTouchListener(this);
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				surfaceHolder = holder;
				mTask = new MySurfaceViewThread(holder);
				mTask.start();
			}
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				Log.w("surfaceChanged","Running.......");
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

				mTask.postStop();
			}
		});
	}
	/**
	 * Builds the pause overlay: 20 animation frames and three buttons whose ids 1 to 3 arrive in
	 * buttonPressed. It resets the animation to frame 0.
	 */
	public void loadPauseScreen(){
		mSnakeCounter = 0;
		mSnakes = new Bitmap[20];
		mButtons = new Mmit_Button[3];
		mBitmap = new Bitmap[3];
		mBitmapPress = new Bitmap[3];
		mPaused = MmitApp.Context().getBitmapFromAssets("pause/Paused.png");
		for(int i = 0;i<mBitmap.length;i++){
			mBitmap[i] = MmitApp.Context().getBitmapFromAssets("pause/"+(i+1)+".png");
			mBitmapPress[i] = MmitApp.Context().getBitmapFromAssets("pause/"+(i+1)+"p.png");
			// Buttons are placed at 13, 43 and 73 percent of the width. mPauseButtonX advances by 30
			// each time and must be reset to 13 before the next load, which unloadPauseScreen does.
			mButtons[i] = new Mmit_Button(mBitmap[i], mBitmapPress[i], (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(mPauseButtonX), (int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(mPauseButtonY), (int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(15),(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(15), this, mActivity, i+1);
			mPauseButtonX+=30;
		}
	
		for(int i = 0;i<mSnakes.length;i++){
			mSnakes[i] = MmitApp.Context().getBitmapFromAssets("splash/"+(i+1)+".png");
		}
		mRectSnake = new Rect((int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(35),(int)MmitApp.Context().GetWidthFromPixelPercentageIntoDP(85),(int)MmitApp.Context().GetHeightFromPixelPercentageIntoDP(85));
	
	}
	/**
	 * Releases the pause overlay's bitmaps and buttons and restores the button position
	 * percentages so the next loadPauseScreen lays them out the same way.
	 */
	public void unloadPauseScreen(){
		mPaused.recycle();
		for(int i = 0;i<mSnakes.length;i++){
			mSnakes[i].recycle();
		}
		for(int i = 0;i<mBitmap.length;i++){
			if (mBitmap[i] != null) {
				mBitmap[i].recycle();
			}
			if (mBitmapPress[i] != null) {
				mBitmapPress[i].recycle();
			}
		}
		for (int i = 0; i < mButtons.length; i++) {
			mBitmap[i].recycle();
			mBitmapPress[i].recycle();
			mButtons[i] = null;
			mBitmap[i] = null;
			mBitmapPress[i] = null;
		}
		mSnakes = null;
		mButtons = null;
		mPauseButtonX = 13;
	    mPauseButtonY = 86;
		System.gc();
	}
	/**
	 * Stops the countdown thread and the render thread, then releases the game's bitmaps. mTask is
	 * used directly, so the surface must have been created first.
	 */
	public void unload(){
		isRunning = false;
		mTask.postStop();
		if(mBitmap != null){
			for(int i = 0; i<mBitmap.length; i++){
				
				if (mBitmap[i] != null) {
					mBitmap[i].recycle();
				}
				if (mBitmapPress[i] != null) {
					mBitmapPress[i].recycle();
				}
			}
		}
		
		if(mSnakes != null){
			for(int i = 0;i<mSnakes.length;i++){
				if(mSnakes[i] != null)
				mSnakes[i].recycle();
			}
		}
		if(mBackground != null)
		mBackground.recycle();
		mBackground = null;
		if(mPaused != null)
		mPaused.recycle();
		mPaused = null;
		mSnakes = null;
		mBitmap = null;
		mBitmapPress = null;
		mButtons = null;
		mLife.recycle();
		mLifeGone.recycle();
		for(int i = 0;i<mLoading.length;i++){
			mLoading[i].recycle();
		}
		mHelpNotification.recycle();
		mTapToPlay.recycle();

		System.gc();
	}
	/**
	 * Because 0 doubles as no previous pick, the pick after layout 0 is unrestricted. After any
	 * other layout, the do-while redraws until the pick differs, for example never 3 right after
	 * 3.
	 */
	public void getDisplayStyle(){
		if(mLastSnakeDisply == 0){
			int aVal = Snake.rd.nextInt(5);
			mWirePosition = mAllWirePos.get(aVal);
			mLastSnakeDisply = aVal;
		}else{
		 int aVal = 0;
		 do{
			 aVal = Snake.rd.nextInt(5);
		 }while(aVal == mLastSnakeDisply);
			 mWirePosition = mAllWirePos.get(aVal);
			 mLastSnakeDisply = aVal;
		}
	}
	/**
	 * Builds a new pile. It chooses a layout, releases the old layer bitmaps, draws seven new
	 * layers, resets the per-pile counters and creates the live snake at index 49.
	 */
	public void loadSnakes(){
		mSnakeListCounter = 0 ;
		isHasFinishedList =  false;
		getDisplayStyle();
		if(Image.mBimapList.size()>0){
			for(int i = 0; i<Image.mBimapList.size();i++){
				Image.mBimapList.get(i).recycle();
			}
		}
		Image.mBimapList = new ArrayList<Bitmap>();
		// Chosen once per pile; in game mode 2 every snake uses this image id.
		Snake.mImageId = 1+Snake.rd.nextInt(5);
		
		// Each if sees the size the previous one left, so one call runs all seven captures in
		// order. Layer 0 holds indices 0 to 7, and each later layer starts where the previous one
		// stopped, ending with 42 to 48.
		if(Image.mBimapList.size() == 0){
			Bitmap aTempBitmap = captureScreen();
			Image.mBimapList.add(aTempBitmap);
			Log.w("Width",aTempBitmap.getWidth()+"Widt");
		}	
		if(Image.mBimapList.size() == 1){
			Bitmap aTempBitmap = captureScreen();
			Image.mBimapList.add(aTempBitmap);
		}if(Image.mBimapList.size() == 2){
			Bitmap aTempBitmap = captureScreen();
			Image.mBimapList.add(aTempBitmap);
		}if(Image.mBimapList.size() == 3){
			Bitmap aTempBitmap = captureScreen();
			Image.mBimapList.add(aTempBitmap);
		}if(Image.mBimapList.size() == 4){
			Bitmap aTempBitmap = captureScreen();
			Image.mBimapList.add(aTempBitmap);
		}if(Image.mBimapList.size() == 5){
			Bitmap aTempBitmap = captureScreen();
			Image.mBimapList.add(aTempBitmap);
		}if(Image.mBimapList.size() == 6){
			Bitmap aTempBitmap = captureScreen();
			Image.mBimapList.add(aTempBitmap);
		}
		
		Log.w("Bitmap added", "addded Snake by load");
		mBurnTimer =  0;
		mTimer = 75;
		mBurnCounter = 0;
		isCalledLoadSnake = false;
		mHelpCounter = 0;
		isRefreshing =  false;
		isTakenHelpCompleted = false;
		// Puts back the normal refresh bitmap, which the render loop swaps for the pressed one
		// once two helps have been used.
		mButtonRefresh.mNormalBitmap = mRefresh;
		mSnakeListCounter ++;
		// The live snake takes the last column of the layout. Unlike in captureScreen, its x and y
		// are stored as they stand, with no percentage conversion.
		int aX = mWirePosition[0][mWirePosition[0].length-1];
		int y = Snake.rd.nextInt(8)+2;
		int aY = mWirePosition[1][mWirePosition[1].length-1];
		int aId = Snake.rd.nextInt(5)+1;
		int aRotation = mWirePosition[2][mWirePosition[2].length-1];

		mX[mSnakeListCounter] = aX;
		mY[mSnakeListCounter] = aY;
		mRotation[mSnakeListCounter] = aRotation;
		if (GameModeOption.mGameMode == 2) {
			aId = Snake.mImageId;
		}
		mImageId[mSnakeListCounter]=aId;
		Log.w("going to added","snakeSize"+mSnakeListCounter);
		mLiveSnake= new Snake(mX[mSnakeListCounter],mY[mSnakeListCounter],mRotation[mSnakeListCounter],mImageId[mSnakeListCounter]);
		Log.w("size","Size"+Image.mBimapList.size());
		isLoaded = true;
		isShowingLoading = false;
	}
	/**
	 * Hit-tests a tap against the live snake's own bitmap. A pixel with a non-zero colour value
	 * scores and starts the fall; anything else counts as a miss. It returns true when the tap was
	 * judged either way.
	 */
	public boolean checkPressedSnake(MotionEvent event) {
		if (!isPressed && !isPaused && mLiveSnake != null && !isBurned && !isRefreshing && isNotified) {
			mXCordinate = (int)event.getX();
			mYCordinate = (int)event.getY();
			Bitmap aChekBitmap = mLiveSnake.mSnake;
			Log.w("test", "over if");
			int c = 0;
		
		try {
			// A tap outside the bitmap makes getPixel throw; the empty catch leaves c at 0, so
			// such a tap counts as a miss.
			c = aChekBitmap.getPixel(mXCordinate - mLiveSnake.mX,
					mYCordinate - mLiveSnake.mY);
		} catch (Exception e) {

		}
			if (c != 0) {
				if(mLiveSnake != null){
				
					Log.w("pressed","pressed true");
	            	AudioPlayer.playTouchSound();
					Log.w("right", "right "+mPressedIndex);
					isPressed=true;
				
					GamePlayActivity.mScore+=10;
					// At these counters the top layer holds no snake below the live one, so it is
					// dropped entirely before the rebuild below replaces the next layer.
					if(mSnakeListCounter == 41){
						Image.mBimapList.get(Image.mBimapList.size() - 1).recycle();
						Image.mBimapList.remove(Image.mBimapList.size() - 1);
					}else if(mSnakeListCounter == 34){
						Image.mBimapList.get(Image.mBimapList.size() - 1).recycle();
						Image.mBimapList.remove(Image.mBimapList.size() - 1);
					}else if(mSnakeListCounter == 27){
						Image.mBimapList.get(Image.mBimapList.size() - 1).recycle();
						Image.mBimapList.remove(Image.mBimapList.size() - 1);
					}else if(mSnakeListCounter == 20){
						
						Image.mBimapList.get(Image.mBimapList.size() - 1).recycle();
						Image.mBimapList.remove(Image.mBimapList.size() - 1);
					}else if(mSnakeListCounter == 13){
						Image.mBimapList.get(Image.mBimapList.size() - 1).recycle();
						Image.mBimapList.remove(Image.mBimapList.size() - 1);
					}else if(mSnakeListCounter == 6){
						Image.mBimapList.get(Image.mBimapList.size() - 1).recycle();
						Image.mBimapList.remove(Image.mBimapList.size() - 1);
					}
					
						
					if(mSnakeListCounter>0){
						mSnakeListCounter--;
					}
					// Trace: at counter 49 the counter drops to 48, and this bitmap redraws snakes
					// 41 to 47. It replaces the top layer, which held 42 to 48, so the new live
					// snake 48 is drawn only by itself.
					Bitmap temp = getImageToDraw(this);
					Snake s = new Snake(mX[mSnakeListCounter],mY[mSnakeListCounter],mRotation[mSnakeListCounter],mImageId[mSnakeListCounter]);
					mShowRect = true;
					Image.mBimapList.remove(Image.mBimapList.size() - 1);
					Image.mBimapList.add(temp);
					mDeadSnake = mLiveSnake;
					mLiveSnake = s;
					// Once the bottom snake has already fallen, this tap empties the pile and
					// shows the loading frames until the fall finishes.
					if(isHasFinishedList){
						mLiveSnake = null;
							isExecutedAnimation = false;
							isShowingLoading = true;
					}
					Log.w("mListCounter", "cond "+mSnakeListCounter);
					Log.w("Image coune", "img "+Image.mBimapList.size());
				return true;
				}
				} else {
					if(!isRefreshing){	
						AudioPlayer.playNegative();
						isBurned = true;
						mBurnCounter++;
						mVibrator.vibrate(50);
					}
					return true;
            }
				
		}else{
			isNotified = true;
		}
		return false;
	}
	/**
	 * Returning true for ACTION_DOWN keeps the rest of the gesture coming to this listener. While
	 * paused, the three pause buttons get the events; otherwise the refresh button does.
	 */
	public boolean onTouch(View v, MotionEvent event) 
	{
		boolean handled = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			handled = true;
			if(isPaused){
				for(int i = 0;i < mButtons.length;i++)
				{
					if(isPaused && mButtons!= null && mButtons[i]!= null )
						{
						mButtons[i].onTouch(v, event);
						}
				}	
			}else{
				mButtonRefresh.onTouch(v, event);
			}
			if (!isRefreshing) {
				checkPressedSnake(event);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			handled = true;
			mButtonRefresh.onTouch(v, event);
			if(isPaused){
				for(int i = 0;i < mButtons.length;i++)
				{
					if(isPaused && mButtons!= null && mButtons[i]!= null )
						{
						mButtons[i].onTouch(v, event);
						}
				}	
			}else{
				mButtonRefresh.onTouch(v, event);
			}
		}
		return handled;
	}

	/**
	 * Chooses one of three frames: a falling snake over its frozen backdrop, the pause overlay, or
	 * the normal board with its status strip.
	 */
	public synchronized void draw(Canvas c) {
	
		if (c != null) {
		
			// A non-null mDeadSnake means a fall is running, so the frozen snapshot is dimmed and
			// the falling snake is drawn on top.
			if (mDeadSnake != null) {
				if (mWholeSnakeBackground != null && !mWholeSnakeBackground.isRecycled()) {
					MmitApp.DrawBitmap(c, mWholeSnakeBackground, mRectBackground);
				}
				Paint innerPaint = new Paint();
				innerPaint.setARGB(450, 0, 0, 0);
				innerPaint.setStyle(Paint.Style.FILL);
				c.drawRect(0, 0,MmitApp.Context().GetScreenResolution().x,MmitApp.Context().GetScreenResolution().y, innerPaint);
				if(mDeadSnake != null){
					mDeadSnake.draw(c);
				}
				if(isShowingLoading){
					for(int i =0;i<mLoading.length;i++){
						MmitApp.DrawBitmap(c,mLoading[mLoadingCounter], mRectLoading);	
					}
				}
			} else if (isRunning) {
				
				
				if (isPaused && mSnakes!=null&&mRectSnake!=null&&mButtons!=null) {
					if(!mPaused.isRecycled()){
						MmitApp.DrawBitmap(c, mPaused,mRectBackground);
						if(mSnakes!=null && mSnakeCounter>=0)	
							MmitApp.DrawBitmap(c, mSnakes[mSnakeCounter], mRectSnake);
						
						if(mButtons!=null){
							for(int i = 0;i < mButtons.length;i++)
							{
								if(!mBitmap[i].isRecycled()&&mButtons!= null && mButtons[i]!= null && c!= null)
									mButtons[i].draw(c);
							}
						}
					}
				} else {
					MmitApp.DrawBitmap(c, mBackground, mRectBackground);
					// Layers are drawn in list order, so later layers cover earlier ones and the
					// highest-index snakes appear on top.
					if(Image.mBimapList.size()>0){
						for(int i = 0;i<Image.mBimapList.size();i++){
							if(Image.mBimapList.get(i)!=null && !Image.mBimapList.get(i).isRecycled()){
								if(i < Image.mBimapList.size()){
									MmitApp.DrawBitmap(c, Image.mBimapList.get(i), mRectBackground);
								}
							}
						}
					}
				    if (mLiveSnake != null) {
						if (mLiveSnake.mSnake.isRecycled()) {
							return;
						}
						if (!isHideSnake) {
							mLiveSnake.draw(c);
						}
					}
					
						
						// A red tint flags a miss; a dark tint covers the board while a tapped
						// snake is handled or while the help card is up.
						if(mShowRect || isBurned || !isNotified){
						Paint innerPaint = new Paint();
						
						if (isBurned){ 
							innerPaint.setARGB(150, 255, 0, 0);
						} else {
							innerPaint.setARGB(150, 0, 0, 0);
						}
						innerPaint.setStyle(Paint.Style.FILL);
						c.drawRect(0, 0,MmitApp.Context().GetScreenResolution().x,MmitApp.Context().GetScreenResolution().y, innerPaint);
					}

					MmitApp.DrawBitmap(c,mStrip, mRectStrip);
					for(int i = 0;i<mRectLifeBar.length; i++){
						if(!mLife.isRecycled()){
							MmitApp.DrawBitmap(c, mLife, mRectLifeBar[i]);
						}
							// Slots below mBurnCounter show as lost; the others show the normal
							// life icon.
							if(mBurnCounter > i){
								if(!mLifeGone.isRecycled()){
									MmitApp.DrawBitmap(c, mLifeGone, mRectLifeBar[i]);
								}else{
									return;
								}
							}else{
								if(!mLife.isRecycled()){
								MmitApp.DrawBitmap(c, mLife, mRectLifeBar[i]);
								}else{
									return;
								}
							}
					}
					if(mButtonRefresh!=null)
					mButtonRefresh.draw(c);
						MmitApp.mPaint.setColor(Color.WHITE);
						String timeinstring = "00:00:00";
					    // The timer font is sized so the template fits 20% of the screen width,
					    // keeping the text size steady as the digits change.
					    setTextSizeForWidth(MmitApp.mPaint, MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20), timeinstring);
						Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
						MmitApp.mPaint.setTypeface(tf);
						if(GameModeOption.isTimeAttack){
						c.drawText(MmitApp.Context().GetTimeToString(mTimer), MmitApp.Context().GetWidthFromPixelPercentageIntoDP(12), MmitApp.Context().GetHeightInDpFromPecentage(4), MmitApp.mPaint);
						}
					
						String score = "Score:10000";
					    // The score is sized from a five-digit template and right-aligned 10 units
					    // from the screen edge.
					    Rect coreBond = setTextSizeForWidth(MmitApp.mPaint, MmitApp.Context().GetWidthFromPixelPercentageIntoDP(30), score);
					    int scoreWidth = (int)MmitApp.Context().convertPixelsToDp(coreBond.width());
					    int scoreX = (int)(MmitApp.Context().GetWidthInDp()- (scoreWidth + 10));
						c.drawText("Score:"+getScoreString(GamePlayActivity.mScore), scoreX, MmitApp.Context().GetHeightInDpFromPecentage(4), MmitApp.mPaint);
						if(!isNotified){
							MmitApp.DrawBitmap(c,mHelpNotification , mRectHelpNotification);
							MmitApp.DrawBitmap(c,mTapToPlay , mRectTapToPlay);
						}
						if(isShowingLoading){
						for(int i =0;i<mLoading.length;i++){
							MmitApp.DrawBitmap(c,mLoading[mLoadingCounter], mRectLoading);	
							}
						}
						// The dark cover and the sliding title are shown from the first game-over
						// frame until the game-over screen starts.
						if(mIsGameOver){
							MmitApp.DrawBitmap(c,mBlack, mRectBackground);
							MmitApp.DrawBitmap(c,mOvreTitle, mRectTitle);
						}
						
						
				}
			}
		}
	}

	
	/**
	 * Render loop for one surface. Each pass updates the animation counters, draws a frame, starts
	 * loads and falls, and checks for game over. It stops when postStop clears run.
	 */
	public class MySurfaceViewThread extends Thread 
	{
		Canvas c;
		private SurfaceHolder holder = null;
		private volatile boolean run = true;

		public MySurfaceViewThread(SurfaceHolder h){
			holder = h;
		}
		@Override
		public void run() {

			while (run) {
				// While a fall runs, its own thread locks and draws the surface, so this loop
				// stays idle instead of drawing as well.
				if(isExecutedAnimation){
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				try {
					Log.w("mHelpCounter",""+mHelpCounter);
					Log.w("isTakenHelpCompleted",""+isTakenHelpCompleted);
					// After two refresh presses, the button switches to its pressed bitmap to show
					// that help is used up. isTakenHelpCompleted limits this to once per pile.
					if (mHelpCounter >1 && !isTakenHelpCompleted) {
						isTakenHelpCompleted = true;
						mButtonRefresh.mNormalBitmap = mRefreshp;
						refresh();
					}
					// Cycles the loading frame 0, 1, 2, 0 on every pass.
					if(isShowingLoading){
						if(mLoadingCounter < 2){
							mLoadingCounter++;
						}else{
							mLoadingCounter=0;
						}
					}
					if(isPaused){
						Thread.sleep(100);
					}else{
						Thread.sleep(30);
					}
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
			if(isPaused){
				if(mSnakeCounter<19){
					mSnakeCounter++;
				}else{
					mSnakeCounter=0;
				}
			}else{
				mSnakeCounter = 0;
			}
			// isRefreshing is counted in frames; after five of them the snake is shown again and
			// refresh presses are accepted once more.
			if(isRefreshing){
				mRefreshCounter++;
			}
			if(mRefreshCounter == 5){
				isHideSnake = false;
				mRefreshCounter =0;
				isRefreshing = false;
				mCheck = false;
			}
				
				if(holder.getSurface().isValid()){
					c = holder.lockCanvas();
					draw(c);
					if(isBurned){
						mBurnTimer++;
					}
					// A counter of -1 means the last pile was finished, so isLoaded is cleared to
					// trigger the load just below.
					if(mSnakeListCounter == -1 && !isCalledLoadSnake){
						mSnakeListCounter = 0;
						isLoaded = false;
					}
					// isCalledLoadSnake stops a second load of the same pile; the end of a
					// finished fall clears it.
					if(!isLoaded && !isCalledLoadSnake){
						AudioPlayer.playClapping();
						loadSnakes();	
						isCalledLoadSnake = true;
					}
					if(mDeadSnake!=null){
						AnimateSanke();
					}
					// The red tint lasts until mBurnTimer passes 2, which is three frames after
					// the miss.
					if(isBurned && mBurnTimer > 2){
						mBurnTimer = 0;
						isBurned = false;
					}
					holder.unlockCanvasAndPost(c);
					// The fifth miss, or the timer reaching zero, ends the game.
					if(mBurnCounter>=5 || mTimer <=0){
						mIsGameOver = true;
					}
					if(mIsGameOver){
						mGameOverCounter++;
						mRectTitle.set(mTitleX,mTitleY,mTitleX+(int)MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(60),mTitleY+(int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(8));
						// The title slides down 5% of the height per frame. From -15% it goes -10,
						// -5, ... 40, 45 and then settles at 46%. The rectangle is set first, so
						// it trails the position by one frame.
						if(mTitleY < MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(42)){
							mTitleY+=(int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(5);
						}else{
							mTitleY=(int)MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(46);
						}
					}
					// On the 21st game-over frame the game-over activity replaces this one, both
					// loops are told to stop and the score is saved.
					if(mGameOverCounter > 20){ 
			            	AudioPlayer.playGameOverSound();
							Intent i = new Intent(mActivity, GameOverActivity.class);
							mActivity.startActivity(i);
							mActivity.finish();
							isRunning = false;
							postStop();
							saveLocalScoreDetails();		}
				}
			}
		}
		public void postStop()
		{
			run = false;
		}
	}
	
	/**
	 * Renders the current board, live snake and status strip, without the falling snake, into a
	 * screen-sized bitmap that serves as the frozen backdrop during a fall.
	 */
	public Bitmap getBitmapFromView(){
		Bitmap returnedBitmap = Bitmap.createBitmap(MmitApp.Context().GetScreenResolution().x, MmitApp.Context().GetScreenResolution().y, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(returnedBitmap);

		MmitApp.DrawBitmap(canvas, mBackground, mRectBackground);
		
		if(Image.mBimapList.size()>0){
			for(int i = 0;i<Image.mBimapList.size();i++){
				if(Image.mBimapList.get(i)!=null && !Image.mBimapList.get(i).isRecycled()){
				
					MmitApp.DrawBitmap(canvas, Image.mBimapList.get(i), mRectBackground);
				}
			}
		}
		
		if(mLiveSnake != null){
			if (!isHideSnake && !mLiveSnake.mSnake.isRecycled()) {
				mLiveSnake.draw(canvas);
			}
			MmitApp.DrawBitmap(canvas,mStrip, mRectStrip);
			for(int i = 0;i<mRectLifeBar.length; i++){
				if(!mLife.isRecycled()){
					MmitApp.DrawBitmap(canvas, mLife, mRectLifeBar[i]);
				}
					if(mBurnCounter > i){
						if(!mLifeGone.isRecycled()){
							MmitApp.DrawBitmap(canvas, mLifeGone, mRectLifeBar[i]);
						}
					}else{
						if(!mLife.isRecycled()){
							MmitApp.DrawBitmap(canvas, mLife, mRectLifeBar[i]);
						}
					}
			}
			if(mButtonRefresh!=null)
				mButtonRefresh.draw(canvas);
				MmitApp.mPaint.setColor(Color.WHITE);
				String timeinstring = "00:00:00";
			    setTextSizeForWidth(MmitApp.mPaint, MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20), timeinstring);
				Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
				MmitApp.mPaint.setTypeface(tf);
				if(GameModeOption.isTimeAttack){
				canvas.drawText(MmitApp.Context().GetTimeToString(mTimer), MmitApp.Context().GetWidthFromPixelPercentageIntoDP(12), MmitApp.Context().GetHeightInDpFromPecentage(4), MmitApp.mPaint);
				}
			
				String score = "Score:10000";
			    Rect coreBond = setTextSizeForWidth(MmitApp.mPaint, MmitApp.Context().GetWidthFromPixelPercentageIntoDP(30), score);
			    int scoreWidth = (int)MmitApp.Context().convertPixelsToDp(coreBond.width());
			    int scoreX = (int)(MmitApp.Context().GetWidthInDp()- (scoreWidth + 10));
				canvas.drawText("Score:"+getScoreString(GamePlayActivity.mScore), scoreX, MmitApp.Context().GetHeightInDpFromPecentage(4), MmitApp.mPaint);

		}
	    return returnedBitmap;
	}	
	/**
	 * Moves the dead snake down 100 pixels about every 10 ms on a separate thread until it passes
	 * the screen height. A snake at y 300 on a 1920-pixel screen takes 17 steps.
	 */
	public void AnimateSanke(){
		// One fall runs one animation; the render loop waits while it runs.
		if(isExecutedAnimation){
			return;
		}
		isExecutedAnimation = true;
		mWholeSnakeBackground = getBitmapFromView();
		
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				while(isPressed){
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
					if(mDeadSnake!=null){
						if(mDeadSnake.mY >= mScreenHeight){
							// When the pile was already finished, everything is reset and the
							// counter is set to -1 so the render loop builds a new pile.
							if(isHasFinishedList){
								isPressed = false;
								mDeadSnake =  null;
								mLiveSnake =  null;
								isExecutedAnimation = false;
								mSnakeListCounter = -1;
								mShowRect = false;
								isPressed = false;
								isHasFinishedList =  false;
								isCalledLoadSnake = false;
								if(mWholeSnakeBackground != null){
									mWholeSnakeBackground.recycle();
								}
								mWholeSnakeBackground = null;
								return;
							}else{
								isPressed = false;
								mDeadSnake =  null;
								mShowRect = false;
								isExecutedAnimation = false;
								// The snake at index 0 has been revealed, so the next correct tap
								// ends the pile.
								if(mSnakeListCounter ==  0){
									isHasFinishedList = true;
								}
								if(mWholeSnakeBackground != null){
									mWholeSnakeBackground.recycle();
								}
								mWholeSnakeBackground = null;
								return;
							}
						}else{
							mDeadSnake.mY=mDeadSnake.mY+100;
						}
						
					}
					
					Canvas c=null;
					if(surfaceHolder.getSurface().isValid()){
						c = surfaceHolder.lockCanvas();
						draw(c);
						Log.w("Inside ", "draw");
					}
					if(c != null)
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}
		});
		t.start();
		
		
	}
	/**
	 * Saves the final score on the UI thread under the local score key for the current game mode.
	 * mGameMode must be 1 to 3 to index the three keys.
	 */
	public void saveLocalScoreDetails() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String name[] = {GameOverView.mLocalScore1, GameOverView.mLocalScore2, GameOverView.mLocalScore3 };
				ScoreModuleHandler.LocalTopScorerDetails topscorer = mHandler.getLocalPlayerDetails(name[GameModeOption.mGameMode - 1], mActivity);
				Log.w("Name", name[GameModeOption.mGameMode - 1]);
				Log.w("score", String.valueOf(GamePlayActivity.mScore));
				mHandler.savePlayerLocalScore(name[GameModeOption.mGameMode - 1], topscorer.mTopScorerName, String.valueOf(GamePlayActivity.mScore), mActivity, ScoreModuleHandler.EOrder.EDesc, true);
			}
		});
	}
	/**
	 * Redraws up to seven snakes below the live one, indices counter-7 to counter-1, into a
	 * view-sized bitmap, releasing each snake's bitmap once drawn. On failure it logs and returns
	 * whatever was built, possibly null.
	 */
	public Bitmap getImageToDraw(View v) {

	    Bitmap screenshot = null;
		if(v != null){
			try {
		    	screenshot = Bitmap.createBitmap(v.getMeasuredWidth(),v.getMeasuredHeight(),Bitmap.Config.ARGB_8888);  
		        Canvas canvas = new Canvas(screenshot);
		    	mTapedSnake =  true;
		    	int ind = 0;
		    	if(mSnakeListCounter > 6){
		    		ind = mSnakeListCounter-7;
		    	}
		        for(;ind<mSnakeListCounter;ind++){
				Snake s = new Snake(mX[ind],mY[ind],mRotation[ind],mImageId[ind]);
				s.draw(canvas);
				s.mSnake.recycle();
				s.mSnake = null;
				}		    
							     
		        Log.w("Bitmap size",screenshot.getWidth()+"");
		    } catch (Exception e) {
		        Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
		    }
		}
	    return screenshot;
	}
	/**
	 * The first call stores and returns its argument; later calls ignore it and return the shared
	 * angle raised by 10. For example, getAngle(30) gives 30 and a following getAngle(5) gives 40.
	 */
	public int getAngle(int aAngle){
		if(Angle  == 0){
			Angle  = aAngle;
		}else{
			Angle+=10;
			aAngle = Angle;
		}
		return aAngle;
	}
	/**
	 * Draws one layer of the pile onto a screen-sized bitmap, starting at mSnakeListCounter and
	 * leaving it at the index where this layer stops. The next call starts from that same index.
	 */
	public Bitmap captureScreen() {
	    Bitmap screenshot = null;
	    try {
	    	screenshot = Bitmap.createBitmap(MmitApp.Context().GetScreenResolution().x,MmitApp.Context().GetScreenResolution().y,Bitmap.Config.ARGB_8888);  
	        Canvas canvas = new Canvas(screenshot);
	    	mTapedSnake =  true;
        // The loop variable only limits the count; every read and write uses mSnakeListCounter,
        // which advances once per snake drawn.
        for(int ind = mSnakeListCounter;ind<49;ind++){
			int aX = mWirePosition[0][mSnakeListCounter];
			int y = mWirePosition[1][mSnakeListCounter];
			int aY = (int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(y);
			// Integer division: a table x of 65 becomes 21, which is 21% of the screen width.
			aX = (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(aX/3);
			int aId = Snake.rd.nextInt(5)+1;
			int aRotation = mWirePosition[2][mSnakeListCounter];
			mX[mSnakeListCounter] = aX;
			mY[mSnakeListCounter] = aY;
			mRotation[mSnakeListCounter] = aRotation;
			if (GameModeOption.mGameMode == 2) {
				aId = Snake.mImageId;
			}
			mImageId[mSnakeListCounter]=aId;
		
			Snake s = new Snake(aX,aY,aRotation,aId);
			canvas.drawBitmap(s.mSnake,aX,aY, null);
			s.mSnake.recycle();
			s.mSnake = null;
			// stop once this layer holds its share of snakes
			boolean aCond = (Image.mBimapList.size() == 0 && mSnakeListCounter == 7) || (Image.mBimapList.size() == 1 && mSnakeListCounter == 14)|| (Image.mBimapList.size() == 2 && mSnakeListCounter ==21) || (Image.mBimapList.size() == 3 && mSnakeListCounter ==28)|| (Image.mBimapList.size() == 4 && mSnakeListCounter ==35)|| (Image.mBimapList.size() == 5 && mSnakeListCounter ==42)|| (Image.mBimapList.size() == 6 && mSnakeListCounter ==48);
			if(aCond){
				break;
			}else{
				Log.w("ListCounter", ""+mSnakeListCounter);
				mSnakeListCounter++;
			}
			
							     }
        Log.w("Bitmap size",screenshot.getWidth()+"");
	    } catch (Exception e) {
	        Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
	    }
	    return screenshot;
	}

	@Override
	public boolean refresh() {
		return false;
	}
	
	/**
	 * Handles pause-screen button ids 1 to 3 (resume, restart, rate) and the refresh button's id
	 * 50. It always returns false.
	 */
	@Override
	public boolean buttonPressed(int aButttonId) {
		switch (aButttonId) {
		case 1:
			// A second press that lands before the first one's callback finds the game resumed.
			if (isPaused) {
				isPaused = false;
				unloadPauseScreen();
			}
			break;
		case 2:

			// Restart stops both loops, opens a new game activity, finishes this one and zeroes
			// the shared score.
			isRunning = false;
			mTask.postStop();
			mSnakeCounter = -1;
				Intent intent = new Intent(mActivity, GamePlayActivity.class);
				mActivity.startActivity(intent);
				mActivity.finish();
				GamePlayActivity.mScore = 0;
			break;case 3:
				Intent i = new Intent(mActivity, RateUsActivity.class);
				mActivity.startActivity(i);
				
			break;
		case 50: 
			// mCheck lets one press through per refreshing cycle. mHelpCounter limits help to two
			// uses per pile, and no help is given while a tapped snake is falling.
			if(!mCheck){
				mCheck = true;
				if (mHelpCounter < 2 && !isPressed) {
					mLiveSnake = null;
					mLiveSnake = new Snake(mX[mSnakeListCounter],
							mY[mSnakeListCounter],
							mRotation[mSnakeListCounter],
							mImageId[mSnakeListCounter]);
					isHideSnake = true;
					mHelpCounter++;
				}
			}
			default:
			break;
		}
		return false;
	}
	/**
	 * Text width scales with text size, so one measurement at 48 fixes the size. If the template
	 * measures 200 at 48 and 216 is wanted, the size becomes 51.84. It returns the bounds at that
	 * final size.
	 */
	public static Rect setTextSizeForWidth(Paint paint, float desiredWidth,
	        String text) {
		Rect result = new Rect();
	    // Pick a reasonably large value for the test. Larger values produce
	    // more accurate results.
	    final float testTextSize = 48f;
	    paint.setTextSize(testTextSize);
	    Rect bounds = new Rect();
	    paint.getTextBounds(text, 0, text.length(), bounds);

	    // Calculate the desired size as a proportion of our testTextSize.
	    float desiredTextSize = testTextSize * desiredWidth / bounds.width();

	    // Set the paint for that size.
	    paint.setTextSize(desiredTextSize);
		paint.getTextBounds(text, 0, text.length(), result);

	    return result;
	}
	/**
	 * Left-pads the score with zeros to five digits, so 70 becomes "00070". Numbers of five or
	 * more digits are returned unchanged.
	 */
	public String getScoreString(int aScore){
		String a = Integer.toString(aScore);
		String score = "";
		if(a.length() == 1){
			score = "0000"+aScore;
		}else if(a.length() == 2){
			score = "000"+aScore;
		}else if(a.length() == 3){
			score = "00"+aScore;
		}else if(a.length() == 4){
			score = "0"+aScore;
		}else{
			score =""+aScore;
		}
		return score;
	}
}
