/*
 * Game-over screen drawn on a custom View: it shows a full-screen background, three buttons
 * (replay, submit score, rate us), this round's score, the saved best for the current game mode,
 * and the global top scorer with a flag. The local best is read synchronously in the constructor.
 * The global details are requested there too and arrive later through the IGlobalTopScorerCallback
 * methods, which store them and invalidate the view so onDraw picks them up. Touches go to the
 * buttons, which report back through buttonPressed with ids 1 to 3.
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.mmit_tools.MmitButtonCallback;
import com.selbelor.mmit_tools.Mmit_Button;
import com.selbelor.pickasnake.GameModeOption;
import com.selbelor.pickasnake.GamePlayActivity;
import com.selbelor.pickasnake.RateUsActivity;
import com.selbelor.pickasnake.SplashActivity;
import com.selbelor.score_module.IGlobalTopScorerCallback;
import com.selbelor.score_module.ScoreModuleHandler;
import com.selbelor.snakes.Image;

import java.util.ArrayList;

public class GameOverView extends View implements MmitButtonCallback,
		View.OnTouchListener, IGlobalTopScorerCallback {

	/**
	 * There is one local score file for each game mode 1, 2 and 3; the same name is used to read
	 * the saved best and to submit a new score.
	 */
	public static String mLocalScore1 = "LocalScore_1.txt";
	public static String mLocalScore2 = "LocalScore_2.txt";
	public static String mLocalScore3 = "LocalScore_3.txt";

	/**
	 * These are static, so they survive between instances: until a new callback arrives, a fresh
	 * screen shows the previous global top scorer.
	 */
	private static String mLocalHighScore = "Not Found";
	private static String mTopScorerName;
	private static String mTopScorerScore;
	private static String mTopScorerCountry;
	private String mScoreFile;
	private String mPlayerFile;

	private Paint mPaint;

	private Bitmap mBackground;
	/**
	 * Normal and pressed images for each button, indexed 0 to 2; button i has id i + 1.
	 */
	private Bitmap[] mBitmap = new Bitmap[3];
	private Bitmap[] mBitmapPress = new Bitmap[3];
	private Mmit_Button[] mButtons = new Mmit_Button[3];
	/**
	 * Layout percentages for the buttons; the constructor advances x by 30 per button, giving 13,
	 * 43 and 73 across, all at 86 down.
	 */
	int x = 13;
	int y = 86;
	boolean isLoadedFlag = false;

	private Activity mActivity;
	Matrix mMatrix = new Matrix();

	private ScoreModuleHandler mScore;

	/** Flag of the global top scorer. */
	private Bitmap mFlag;
	private Bitmap mBlack;

	private ScoreModuleHandler.LocalTopScorerDetails mLocalDetails;
	private Rect mRectBackground, mRectFlag;

	public GameOverView(Context context) {
		super(context);

		mActivity = (Activity) context;

		mBackground = MmitApp.Context().getBitmapFromAssets("failed/bg.png");

		mRectBackground = new Rect(0, 0,
				(int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(
						100),
				(int) MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(
						100));

		for (int i = 0; i < mBitmap.length; i++) {
			mBitmap[i] = MmitApp.Context().getBitmapFromAssets(
					"failed/" + (i + 1) + ".png");
			mBitmapPress[i] = MmitApp.Context().getBitmapFromAssets(
					"failed/" + (i + 1) + "p.png");
			// Both size arguments use the width helper, so the buttons are square.
			mButtons[i] = new Mmit_Button(
					mBitmap[i],
					mBitmapPress[i],
					(int) MmitApp.Context()
							.GetWidthFromPixelPercentageIntoDP(x),
					(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(
							y),
					(int) MmitApp.Context()
							.GetWidthFromPixelPercentageIntoDP(15),
					(int) MmitApp.Context()
							.GetWidthFromPixelPercentageIntoDP(15), this,
					mActivity, i + 1);
			x += 30;
		}

		// The flag box spans 73 to 93 percent across and 65 to 75 down; any flag bitmap is scaled
		// into it.
		mRectFlag = new Rect(
				(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(73),
				(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(65),
				(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(93),
				(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(75));

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);

		setOnTouchListener(this);

		mScore = new ScoreModuleHandler();

		// A failed request is ignored; the top scorer fields then stay null, or keep earlier
		// static values, and draw as Not Found.
		try {
			mScore.RequestGlobalTopScorerDetails(SplashActivity.mGameCode,
					ScoreModuleHandler.EOrder.EDesc, this, mActivity);
		} catch (Exception ex) {
		}
		
		getLocalPlayerDetails();
	}

	/**
	 * Recycles the background and button bitmaps and drops the arrays; mButtons still refer to the
	 * same bitmaps, so the view must not be drawn after this call.
	 */
	public void unload() {
		if (mBackground != null) {
			mBackground.recycle();
		}
		mBackground = null;

		for (int i = 0; i < mBitmap.length; i++) {
			if (mBitmap[i] != null) {
				mBitmap[i].recycle();
			}
			if (mBitmapPress != null) {
				mBitmapPress[i].recycle();
			}
		}
		mBitmap = null;
		mBitmapPress = null;
		System.gc();
	}

	/**
	 * Chooses the score file by game mode and caches its best score in the static mLocalHighScore
	 * for onDraw.
	 */
	public void getLocalPlayerDetails() {
		if (GameModeOption.mGameMode == 1) {
			mLocalDetails = mScore.getLocalPlayerDetails(mLocalScore1,
					mActivity);
		} else if (GameModeOption.mGameMode == 2) {
			mLocalDetails = mScore.getLocalPlayerDetails(mLocalScore2,
					mActivity);
		} else if (GameModeOption.mGameMode == 3) {
			mLocalDetails = mScore.getLocalPlayerDetails(mLocalScore3,
					mActivity);
		}
		mLocalHighScore = mLocalDetails.mTopScorerScore;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawBitmap(mBackground, null, mRectBackground, mPaint);

		for (int i = 0; i < mButtons.length; i++) {
			mButtons[i].draw(canvas);
		}
		mPaint.setColor(Color.BLACK);

		// Text size is set so that the formatted GameView.mTimer string would span 19 percent of
		// the width. That string is only measured, and every line below is drawn at that size.
		Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
		mPaint.setTypeface(tf);

		String timeinstring = MmitApp.Context().GetTimeToString(
				GameView.mTimer);
		setTextSizeForWidth(mPaint, MmitApp.Context()
				.GetWidthFromPixelPercentageIntoDP(19), timeinstring);

		// Text rows sit at 50, 54, 63, 67 and 71 percent of the height, all starting 20 percent
		// across; each global field falls back to Not Found while null.
		canvas.drawText("New: " + GamePlayActivity.mScore, MmitApp.Context()
				.GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context()
				.GetHeightFromPixelPercentageIntoDP(50), mPaint);
		canvas.drawText("Best: " + mLocalHighScore, MmitApp.Context()
				.GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context()
				.GetHeightFromPixelPercentageIntoDP(54), mPaint);
		if(mTopScorerName != null){
			canvas.drawText("Name: " + mTopScorerName, MmitApp.Context()
					.GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context()
					.GetHeightFromPixelPercentageIntoDP(63), mPaint);
		}else{
			canvas.drawText("Name: " + "Not Found", MmitApp.Context()
					.GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context()
					.GetHeightFromPixelPercentageIntoDP(63), mPaint);
		}
		if(mTopScorerScore!= null){
			canvas.drawText("Score: " + mTopScorerScore, MmitApp.Context()
					.GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context()
					.GetHeightFromPixelPercentageIntoDP(67), mPaint);
		}else{
			canvas.drawText("Score: " + "Not Found", MmitApp.Context()
					.GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context()
					.GetHeightFromPixelPercentageIntoDP(67), mPaint);
		}
		if(mTopScorerCountry != null){
			canvas.drawText("Country: " + mTopScorerCountry, MmitApp.Context()
					.GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context()
					.GetHeightFromPixelPercentageIntoDP(71), mPaint);
		}else{
			canvas.drawText("Country: " + "Not Found", MmitApp.Context()
					.GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context()
					.GetHeightFromPixelPercentageIntoDP(71), mPaint);
		}
		if (mFlag != null) {
			canvas.drawBitmap(mFlag, null, mRectFlag, mPaint);
		}
	}

	/**
	 * Text width scales linearly with size, so one measurement at 48 gives the size needed: text
	 * 96 wide at 48 with a desired width of 192 gets size 48 * 192 / 96 = 96. Returns the text
	 * bounds at the new size and leaves that size set on the paint.
	 */
	public static Rect setTextSizeForWidth(Paint paint, float desiredWidth,
			String text) {
		Rect result = new Rect();

		// Measure the text at a fixed test size first.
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

	@Override
	public boolean buttonPressed(int aButttonId) {

		// The ids match the i + 1 given to each button in the constructor.
		switch (aButttonId) {
		case 1:
			// Recycles every bitmap in the shared Image list and replaces it with an empty one
			// before the new round starts.
			if (Image.mBimapList.size() > 0) {
				for (int i = 0; i < Image.mBimapList.size(); i++)
					Image.mBimapList.get(i).recycle();
			}

			Image.mBimapList = new ArrayList<Bitmap>();

			// Starts a fresh GamePlayActivity, finishes this one so Back does not return here, and
			// resets the shared score.
			Intent intent = new Intent(mActivity, GamePlayActivity.class);
			mActivity.startActivity(intent);
			mActivity.finish();
			GamePlayActivity.mScore = 0;

			break;
		case 2:
			// Submits the score as a string together with the local file for the current mode; a
			// mode outside 1 to 3 submits nothing.
			if (GameModeOption.mGameMode == 1) {
				mScore.LaunchSumbitScoreDlg(SplashActivity.mGameCode, ""
						+ GamePlayActivity.mScore, mLocalScore1,
						ScoreModuleHandler.EOrder.EDesc, true, mActivity);
			} else if (GameModeOption.mGameMode == 2) {
				mScore.LaunchSumbitScoreDlg(SplashActivity.mGameCode, ""
						+ GamePlayActivity.mScore, mLocalScore2,
						ScoreModuleHandler.EOrder.EDesc, true, mActivity);
			} else if (GameModeOption.mGameMode == 3) {
				mScore.LaunchSumbitScoreDlg(SplashActivity.mGameCode, ""
						+ GamePlayActivity.mScore, mLocalScore3,
						ScoreModuleHandler.EOrder.EDesc, true, mActivity);
			}

			break;

		case 3:
			Intent intentRateus = new Intent(mActivity, RateUsActivity.class);
			mActivity.startActivity(intentRateus);
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public boolean refresh() {
		invalidate();
		return false;
	}

	/**
	 * Only down and up reach the buttons, and each of those events goes to all three. Returning
	 * true for down keeps the rest of the gesture coming to this listener.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			for (int i = 0; i < mButtons.length; i++) {
				mButtons[i].onTouch(v, event);
			}
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			for (int i = 0; i < mButtons.length; i++) {
				mButtons[i].onTouch(v, event);
			}
			return true;
		}
		return false;
	}

	/**
	 * Stores the flag and redraws; the flag must be non-null because its width is logged.
	 */
	@Override
	public void GlobalTopScorerFlag(Bitmap flag) {
		mFlag = flag;
		this.invalidate();
		Log.w("BitmapSize", "" + flag.getWidth());
	}

	/**
	 * Stores all three values; with no name the score is forced to Not Found, so a score never
	 * shows without a name.
	 */
	@Override
	public void GlobalTopScorerNameAndScore(String name, String score,
			String country) {
		mTopScorerName = name;
		mTopScorerScore = score;
		mTopScorerCountry = country;
		
		Log.w("Arg0", "" + name);
		Log.w("Arg1", "" + score);
		Log.w("Arg2", "" + country);
		
		if (mTopScorerName == null) {
			mTopScorerScore = "Not Found";
		}

		this.invalidate();
	}
}
