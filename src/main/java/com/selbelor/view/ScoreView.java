/*
 * Shows a score screen with two sections: the best name and score stored locally for the current
 * game mode, and the global top scorer's name, score, country and flag. The constructor loads the
 * bitmaps and lays out a background, a flag area and two buttons, all as percentages of the
 * screen. It then asks ScoreModuleHandler for the global top scorer, with this view as the
 * callback, and reads the local details. Touches go to both buttons, which report back through
 * buttonPressed. The global callbacks store into static fields and invalidate, so onDraw shows
 * whatever values have arrived by then.
 */
package com.selbelor.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.mmit_tools.MmitButtonCallback;
import com.selbelor.mmit_tools.Mmit_Button;
import com.selbelor.pickasnake.GameModeOption;
import com.selbelor.pickasnake.SplashActivity;
import com.selbelor.score_module.IGlobalTopScorerCallback;
import com.selbelor.score_module.ScoreModuleHandler;

public class ScoreView extends View implements MmitButtonCallback, View.OnTouchListener, IGlobalTopScorerCallback
{
	private Bitmap more, morep;
	private Bitmap bg;
	private Rect mRectBg;
	private Rect mRectFlag;
	private Activity mActivity;
	private Paint mPaint;
	private Context mContext;
	/**
	 * Static, like the three top scorer strings below, so values delivered by the callbacks are
	 * shared by every ScoreView and are still there when a new one is built. Until the callback
	 * fills them, onDraw shows "Name: Not Found", "Score: 0", "Country: Not Found" and no flag.
	 */
	private static Bitmap mFlag;
	private Mmit_Button mButtonEdit, mButtonMore;
	/**
	 * Ids handed to each Mmit_Button and matched in buttonPressed.
	 */
	private final int EDIT = 1, MORE_PLAYERS = 2;
	private static String mTopScorerName;
	private static String mTopScorerScore = "0";
	private static String mTopScorerCountry;
	private Bitmap edit, editp;
	private ScoreModuleHandler mScore;
	private String mLocalHighScore = "0";
	private ScoreModuleHandler.LocalTopScorerDetails mLocalDetails;
	private String mPlayerFile = "PlayerName.txt", mLocalPlayerName = "Not Found";
	
	public ScoreView(Context aContext)
	{
		super(aContext);
		this.mContext = aContext;
		this.mActivity = (Activity) mContext;
		/********************* Getting the bitmaps *********************/
		this.bg = MmitApp.Context().getBitmapFromAssets("score/bg.png");
		this.edit = MmitApp.Context().getBitmapFromAssets("score/edit.png");
		this.editp = MmitApp.Context().getBitmapFromAssets("score/editp.png");
		this.more = MmitApp.Context().getBitmapFromAssets("score/more.png");
		this.morep = MmitApp.Context().getBitmapFromAssets("score/morep.png");
		//////////////////////// Creating the rectangle for the drawing //////////////////////////////
		this.mRectBg = new Rect(0, 0, (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(100), (int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(100));
		// Spans 73% to 93% of the width and 75% to 85% of the height, beside the top scorer text
		// lines at 73%, 77% and 81%.
		this.mRectFlag = new Rect((int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(73), (int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(75), (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(93), (int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(85));
		////////////////////////// Creating the Buttons ////////////////////////////////////////////////
		this.mButtonEdit = new Mmit_Button(this.edit, this.editp, (int) MmitApp
				.Context().GetWidthFromPixelPercentageIntoDP(35),
				(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(58),
				(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(32),
				(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(7),this,mActivity, EDIT);
		this.mButtonMore = new Mmit_Button(this.more, this.morep, (int) MmitApp
				.Context().GetWidthFromPixelPercentageIntoDP(35),
				(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(87),
				(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(32),
				(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(7), this,mActivity,
				MORE_PLAYERS);
		this.mPaint = new Paint();
		this.setOnTouchListener(this);
		this.mScore = new ScoreModuleHandler();
		// Request the global top scorer details; failures are ignored
		
		try
		{
			// Results arrive later through GlobalTopScorerFlag and GlobalTopScorerNameAndScore,
			// which can run after the constructor has returned.
			mScore.RequestGlobalTopScorerDetails(SplashActivity.mGameCode, ScoreModuleHandler.EOrder.EDesc, this, mActivity);
		} catch (Exception e)
		{
		}

		// Must come after mScore is created, because getLocalPlayerDetails reads through it.
		getLocalPlayerDetails();	
	}
	/**
	 * Picks the GameOverView score key for mGameMode 1, 2 or 3 and copies the stored score and
	 * name into the fields onDraw reads. Any other mode leaves mLocalDetails as it was before.
	 */
	public void getLocalPlayerDetails()
	{
		// reset the name var
		mLocalPlayerName = null;
		if (GameModeOption.mGameMode == 1)
		{
			mLocalDetails = mScore.getLocalPlayerDetails(GameOverView.mLocalScore1, mActivity);
		} else if (GameModeOption.mGameMode == 2)
		{
			mLocalDetails = mScore.getLocalPlayerDetails(GameOverView.mLocalScore2, mActivity);
		} else if (GameModeOption.mGameMode == 3)
		{
			mLocalDetails = mScore.getLocalPlayerDetails(GameOverView.mLocalScore3, mActivity);
		}
		// The name may come back as null or "0"; onDraw shows both as "Not Found".
		mLocalHighScore = mLocalDetails.mTopScorerScore;
		mLocalPlayerName = mLocalDetails.mTopScorerName;
	}
	
	
	/**
	 * Recycles only the five asset bitmaps. The static flag is shared and is left alone, and
	 * onDraw must not run afterwards because it draws bg.
	 */
	public void destroy()
	{
		if (this.bg != null)
		{
			this.bg.recycle();
		}
		if (this.edit != null)
		{
			this.edit.recycle();
		}
		if (this.editp != null)
		{
			this.editp.recycle();
		}
		if (this.more != null)
		{
			this.more.recycle();
		}
		if (this.morep != null)
		{
			this.morep.recycle();
		}
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		//////////////////// Draw the background //////////////////////////////
		canvas.drawBitmap(this.bg, null, this.mRectBg, this.mPaint);
		////////////////// Draw the Button ////////////////////////////////////////////////////////////////
		this.mButtonEdit.draw(canvas);
		this.mButtonMore.draw(canvas);
		mPaint.setColor(Color.BLACK);
		// The text size comes from fitting "Not Found" into 24% of the width, so every text line
		// uses that one size whatever its content.
		Typeface tf = Typeface.create("Helvetica", Typeface.BOLD);
		mPaint.setTypeface(tf);
		String timeinstring = "Not Found";
		GameOverView
				.setTextSizeForWidth(
						mPaint,
						MmitApp.Context()
								.GetWidthFromPixelPercentageIntoDP(24),
						timeinstring);
		/******************** Drawing the highscore details ***********************************************/
		if(mLocalPlayerName != null && !mLocalPlayerName.equalsIgnoreCase("0")){
			// The name sits at 52% of the height and the best score at 56%, both starting at 20%
			// of the width.
			canvas.drawText("Name: "+mLocalPlayerName, MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context().GetHeightFromPixelPercentageIntoDP(52), mPaint);
		} else
			canvas.drawText("Name: Not Found", MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context().GetHeightFromPixelPercentageIntoDP(52), mPaint);
		canvas.drawText("Best: "+ mLocalHighScore,MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context().GetHeightFromPixelPercentageIntoDP(56) ,mPaint );
		/******************** Drawing the top scorer details ***********************************************/
		if(mTopScorerName!=null)
			canvas.drawText("Name: "+mTopScorerName, MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context().GetHeightFromPixelPercentageIntoDP(73), mPaint);
		else
			canvas.drawText("Name: Not Found", MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context().GetHeightFromPixelPercentageIntoDP(73), mPaint);
		canvas.drawText("Score: " + mTopScorerScore, MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context().GetHeightFromPixelPercentageIntoDP(77), mPaint);
		if(mTopScorerCountry!=null)
			canvas.drawText("Country: " + mTopScorerCountry, MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context().GetHeightFromPixelPercentageIntoDP(81), mPaint);
		else
			canvas.drawText("Country: Not Found", MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20), MmitApp.Context().GetHeightFromPixelPercentageIntoDP(81), mPaint);
		// The flag is drawn only after GlobalTopScorerFlag has supplied a bitmap.
		if (mFlag != null)
		{
			canvas.drawBitmap(mFlag, null, mRectFlag, mPaint);
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		boolean isPressed = false;
		// Only DOWN and UP are forwarded to both buttons and consumed. Other actions, such as
		// MOVE, return false.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			mButtonEdit.onTouch(v, event);
			mButtonMore.onTouch(v, event);
			isPressed = true;
		} else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			mButtonEdit.onTouch(v, event);
			mButtonMore.onTouch(v, event);
			isPressed = true;
		}
		return isPressed;
	}
	/**
	 * Returns true for the two known ids and false for any other.
	 */
	@Override
	public boolean buttonPressed(int aButttonId)
	{
		boolean result = true;
		switch (aButttonId)
		{
		case EDIT:
			// reset the name var
			mLocalPlayerName = null;
			// A separate handler is used just to build the edit dialog.
			ScoreModuleHandler handle = new ScoreModuleHandler();
			AlertDialog aDialog = null;
			// Uses the same mode-to-score mapping as getLocalPlayerDetails, so the dialog edits
			// the record the screen shows.
			if(GameModeOption.mGameMode == 1)
			aDialog = handle.LaunchEditLocalPlayerDetails(GameOverView.mLocalScore1, mActivity);
			else if (GameModeOption.mGameMode == 2)
				aDialog = handle.LaunchEditLocalPlayerDetails(GameOverView.mLocalScore2, mActivity);
			else if (GameModeOption.mGameMode == 3)
				aDialog = handle.LaunchEditLocalPlayerDetails(GameOverView.mLocalScore3, mActivity);
			// Get the player details once again when the dialog is closed !
			aDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
			// Reloads after the edit and redraws, so the new name appears as soon as the dialog
			// closes.
			getLocalPlayerDetails();
			invalidate();
				}
			});
			break;
		case MORE_PLAYERS:
			// Opens the full player list for this game code, in descending order.
			mScore.LaunchMorePlayers(this.mActivity, SplashActivity.mGameCode,
					ScoreModuleHandler.EOrder.EDesc);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	@Override
	public boolean refresh()
	{
		// Asks for a redraw and always returns false.
		invalidate();
		return false;
	}
	@Override
	public void GlobalTopScorerFlag(Bitmap aFlag)
	{
		mFlag = aFlag;
		invalidate();
	}
	@Override
	public void GlobalTopScorerNameAndScore(String aName, String aScore,
			String aCountry)
	{
		// These are static fields, so the update also shows on any other ScoreView.
		this.mTopScorerName = aName;
		this.mTopScorerScore = aScore;
		this.mTopScorerCountry = aCountry;
		// Condition When a player or Score not exist!
		if (this.mTopScorerName == null)
		{
			// With no name, the score also reads "Not Found", while the country line still depends
			// on aCountry.
			mTopScorerScore = "Not Found";
		}
		invalidate();
	}
}
