/*
 * Shows a game-mode menu: three mode buttons (two stay locked until the stored high score reaches
 * 1500 or 3000), two buttons that start the game, two buttons that open web pages, and a check
 * image on the selected mode. The constructor first reads three stored local scores and keeps the
 * highest in the static mLocalHighScore. It then lays out every Mmit_Button from screen
 * percentages, since the lock choice depends on that score. Touch down and up events go to each
 * button, which reports presses back through buttonPressed with its id. That method updates the
 * static GameModeOption fields, moves the check rectangle, or launches GamePlayActivity.
 */
package com.selbelor.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.mmit_tools.MmitButtonCallback;
import com.selbelor.mmit_tools.Mmit_Button;
import com.selbelor.pickasnake.GameModeOption;
import com.selbelor.pickasnake.GamePlayActivity;
import com.selbelor.pickasnake.R;
import com.selbelor.score_module.ScoreModuleHandler;

/**
 * View used to draw main game option menu
 * 
 */
public class GamePlayModeView extends View implements View.OnTouchListener,
		MmitButtonCallback {
	/**
	 * Passed to every Mmit_Button, and used as the parent for dialogs and to start activities.
	 */
	private Activity mActivity;

	/*
	 * These Bitmaps are used for background, title etc.
	 */
	private Bitmap mBackground;
	private Bitmap mBlack;

	/*
	 * Paint object used to draw bitmaps and texts on canvas
	 */
	private Paint mPaint;
	/*
	 * Bitmap buttons for the Main menu
	 */
	private Bitmap mSingle;
	/**
	 * Images ending in p are passed as the second image of each Mmit_Button; while a mode is
	 * locked, its Lock image takes the first slot instead of the plain one.
	 */
	private Bitmap mSinglep;
	private Bitmap mRounded;
	private Bitmap mRoundedp;
	private Bitmap mRoundedLock;
	private Bitmap mCurved;
	private Bitmap mCurvedp;
	private Bitmap mCurvedLock;
	private Bitmap mPickawire;
	private Bitmap mPickawirep;
	private Bitmap mPickadisk;
	private Bitmap mPickadiskp;
	private Bitmap mPopup;
	private Bitmap mOk;
	private Bitmap mOkp;
	private Bitmap mCheck;
	private Bitmap mTimeAttack;
	private Bitmap mClassic;
	private Bitmap mTimeAttackp;
	private Bitmap mClassicp;
	/*
	 * Mmit_Button class object used to draw buttons
	 */
	private Mmit_Button mSingleButton;
	private Mmit_Button mCurvedButton;
	private Mmit_Button mRoundedButton;
	private Mmit_Button mTimeAtackButton;
	private Mmit_Button mClassicButton;
	private Mmit_Button mButtonPickawire;
	private Mmit_Button mButtonPickadisk;
	private Mmit_Button mButtonOk;

	/*
	 * Rectangle container for background bitmap
	 */
	private Rect mRectBackground;
	private Rect RectPopup;
	/*
	 * xPosition for check button
	 */
	private int mXPos;

	/**
	 * Static, so the last value read is shared by every instance; it is parsed with
	 * Integer.parseInt in several places, so a non-numeric stored score throws
	 * NumberFormatException.
	 */
	public static String mLocalHighScore = "0";
	private ScoreModuleHandler mScore;
	private boolean isEnabledWorningPopup = false;
	/**
	 * Percentage cursors reused while laying out the rows; each row resets or advances them before
	 * the next button is created.
	 */
	int x = 3, y = 14;
	private Rect mRectCheck;

	private int mPopupX = 140;
	private int mPopupY = 30;
	private int mPopupWidth = 80;
	private int mPopupHeight = 40;

	/**
	 * Custom constructor for GamePlayModeView View
	 */
	public GamePlayModeView(Context context) {
		super(context);
		/*
		 * Storing the activity, it is used by the Mmit_Button class
		 */
		mActivity = (Activity) context;
		Log.w("getting ScoreData", "gettingScoredata");
		mScore = new ScoreModuleHandler();

		// Must run before the buttons are built, because the locked or unlocked image for buttons
		// 2 and 3 is chosen from mLocalHighScore.
		getLocalPlayerDetails();

		mBackground = MmitApp.Context().getBitmapFromAssets("option/bg.png");
		mBlack = MmitApp.Context().getBitmapFromAssets("menu/black.png");
		// Covers 100% of the width and height, so the background is stretched to the full view.
		mRectBackground = new Rect(0, 0, (int) (MmitApp.ContextMmit()
				.GetWidthFromPixelPercentageIntoDP(100)),
				(int) (MmitApp.ContextMmit()
						.GetHeightFromPixelPercentageIntoDP(100)));
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setDither(true);
		/*
		 * Initializing the bitmap buttons
		 */
		mSingle = MmitApp.Context().getBitmapFromAssets("option/single.png");
		mSinglep = MmitApp.Context().getBitmapFromAssets("option/singlep.png");
		mRounded = MmitApp.Context().getBitmapFromAssets("option/rounded.png");
		mRoundedp = MmitApp.Context()
				.getBitmapFromAssets("option/roundedp.png");
		mRoundedLock = MmitApp.Context().getBitmapFromAssets(
				"option/roundedLock.png");
		mCurved = MmitApp.Context().getBitmapFromAssets("option/curved.png");
		mCurvedp = MmitApp.Context()
				.getBitmapFromAssets("option/curvedp.png");
		mCurvedLock = MmitApp.Context().getBitmapFromAssets(
				"option/curvedLock.png");
		mPickawire = MmitApp.Context().getBitmapFromAssets("option/wire.png");
		mPickawirep = MmitApp.Context().getBitmapFromAssets("option/wirep.png");
		mPickadisk = MmitApp.Context().getBitmapFromAssets("option/disk.png");
		mPickadiskp = MmitApp.Context().getBitmapFromAssets("option/diskp.png");
		mPopup = MmitApp.Context().getBitmapFromAssets("option/popup.png");
		mOk = MmitApp.Context().getBitmapFromAssets("option/ok.png");
		mOkp = MmitApp.Context().getBitmapFromAssets("option/okp.png");
		mCheck = MmitApp.Context().getBitmapFromAssets("option/check.png");
		mTimeAttack = MmitApp.Context().getBitmapFromAssets(
				"option/timeAttack.png");
		mClassic = MmitApp.Context().getBitmapFromAssets("option/classic.png");
		mTimeAttackp = MmitApp.Context().getBitmapFromAssets(
				"option/timeAttackp.png");
		mClassicp = MmitApp.Context().getBitmapFromAssets("option/classicp.png");
		// First row: three buttons, each 30% wide and 31% tall, placed at x = 3%, 35% and 67% and
		// y = 14%.
		int aWidth = (int) MmitApp.Context()
				.GetWidthFromPixelPercentageIntoDP(30);
		int aHeight = (int) MmitApp.Context()
				.GetHeightFromPixelPercentageIntoDP(31);
		mSingleButton = new Mmit_Button(mSingle, mSinglep, (int) MmitApp
				.Context().GetWidthFromPixelPercentageIntoDP(x), (int) MmitApp
				.Context().GetHeightFromPixelPercentageIntoDP(y), aWidth,
				aHeight, this, mActivity, 1);

		// Advances by the 30% button width plus a 2% gap.
		x += 32;

		// Locked image is shown until 1500 points are reached
		if (Integer.parseInt(mLocalHighScore) >= 1500) {

			mCurvedButton = new Mmit_Button(mCurved, mCurvedp,
					(int) MmitApp.Context()
							.GetWidthFromPixelPercentageIntoDP(x),
					(int) MmitApp.Context()
							.GetHeightFromPixelPercentageIntoDP(y), aWidth,
					aHeight, this, mActivity, 2);

		} else {

			mCurvedButton = new Mmit_Button(mCurvedLock, mCurvedp,
					(int) MmitApp.Context()
							.GetWidthFromPixelPercentageIntoDP(x),
					(int) MmitApp.Context()
							.GetHeightFromPixelPercentageIntoDP(y), aWidth,
					aHeight, this, mActivity, 2);

		}

		x += 32;

		// Locked image is shown until 3000 points are reached
		if (Integer.parseInt(mLocalHighScore) >= 3000) {

			mRoundedButton = new Mmit_Button(mRounded, mRoundedp,
					(int) MmitApp.Context()
							.GetWidthFromPixelPercentageIntoDP(x),
					(int) MmitApp.Context()
							.GetHeightFromPixelPercentageIntoDP(y), aWidth,
					aHeight, this, mActivity, 3);

		} else {

			mRoundedButton = new Mmit_Button(mRoundedLock, mRoundedp,
					(int) MmitApp.Context()
							.GetWidthFromPixelPercentageIntoDP(x),
					(int) MmitApp.Context()
							.GetHeightFromPixelPercentageIntoDP(y), aWidth,
					aHeight, this, mActivity, 3);

		}

		// Moves from 14% to 56%, below the first row, which ends at 14 + 31 = 45%.
		y += 42;

		x = 3;

		// Second row: two buttons, each 46% wide and 6% tall, at x = 3% and x = 51%.
		aWidth = (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(46);

		mTimeAtackButton = new Mmit_Button(mTimeAttack, mTimeAttackp,
				(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(x),
				(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(y),
				aWidth,
				(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(6),
				this, mActivity, 4);

		x = 51;

		mClassicButton = new Mmit_Button(mClassic, mClassicp,
				(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(x),
				(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(y),
				aWidth,
				(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(6),
				this, mActivity, 5);

		// Moves from 56% to 71%, below the 6%-tall second row; the third row uses square buttons
		// 40% of the width at x = 5% and x = 55%.
		y += 15;

		x = 5;

		aWidth = (int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(40);

		mButtonPickawire = new Mmit_Button(
				mPickawire,
				mPickawirep,
				(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(x),
				(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(y),
				aWidth, aWidth, this, mActivity, 10);

		x = 55;

		mButtonPickadisk = new Mmit_Button(
				mPickadisk,
				mPickadiskp,
				(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(x),
				(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(y),
				aWidth, aWidth, this, mActivity, 11);

		mXPos = (int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(7);
		// Puts the check on the single button first; setCheckButtonPos then moves it when the
		// stored mode is 2 or 3, so any other mode value leaves it here.
		checkButton(mSingleButton.mXPosition, mSingleButton.mYPosition);
		/*
		 * Setting onTouchListener for the view
		 */
		this.setOnTouchListener(this);
		setCheckButtonPos();
	}

	/**
	 * The positive button's listener is empty, so tapping it only dismisses the dialog.
	 */
	public void ShowMessage(String aTitle, String aMsg) {

		new AlertDialog.Builder(mActivity)
				.setTitle(aTitle)
				.setMessage(aMsg)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).setIcon(R.drawable.lock).show();

	}

	/**
	 * Reads the three stored local scores and keeps the highest one
	 */
	public void getLocalPlayerDetails() {

		// One slot for each of the three GameOverView score keys.
		String[] aStr = new String[3];

		mLocalDetails = mScore.getLocalPlayerDetails(
				GameOverView.mLocalScore1, mActivity);

		aStr[0] = mLocalDetails.mTopScorerScore;

		Log.w("aStr[0]", "" + aStr[0]);

		mLocalDetails = mScore.getLocalPlayerDetails(
				GameOverView.mLocalScore2, mActivity);

		aStr[1] = mLocalDetails.mTopScorerScore;

		Log.w("aStr[1]", "" + aStr[1]);

		mLocalDetails = mScore.getLocalPlayerDetails(
				GameOverView.mLocalScore3, mActivity);

		aStr[2] = mLocalDetails.mTopScorerScore;

		Log.w("aStr[2]", "" + aStr[2]);

		// The highest score starts at "0", and only non-null entries can replace it.
		// The comparison is numeric, not textual: for "900", "2100" and "1500" the result is
		// "2100", while a string comparison would pick "900".
		mLocalHighScore = "0";

		for (int i = 0; i < aStr.length; i++) {

			if (aStr[i] != null && mLocalHighScore != null) {

				if (Integer.parseInt(aStr[i]) > Integer
						.parseInt(mLocalHighScore)) {
					mLocalHighScore = aStr[i];
				}
			}
		}

	}

	private ScoreModuleHandler.LocalTopScorerDetails mLocalDetails;

	/**
	 * Moves the check to the button matching the stored GameModeOption.mGameMode; values other
	 * than 1, 2 or 3 leave mRectCheck unchanged.
	 */
	public void setCheckButtonPos() {

		if (GameModeOption.mGameMode == 1) {

			checkButton(mSingleButton.mXPosition, mSingleButton.mYPosition);
		}
		if (GameModeOption.mGameMode == 2) {

			checkButton(mCurvedButton.mXPosition, mCurvedButton.mYPosition);
		}
		if (GameModeOption.mGameMode == 3) {

			checkButton(mRoundedButton.mXPosition, mRoundedButton.mYPosition);
		}

	}

	/**
	 * Places the check square 10% of the screen width to the right of the button's left edge, at
	 * the button's top; both sides use a width percentage, so it stays square, e.g. a button at x
	 * = 3% gives a check spanning 13% to 23%.
	 */
	private void checkButton(int aButton_X, int aButton_Y) {

		int aPosition = (int) MmitApp.Context()
				.GetWidthFromPixelPercentageIntoDP(10);

		int aCheckX = aButton_X + aPosition;
		int aCheckY = aButton_Y;

		mRectCheck = new Rect(aCheckX, aCheckY, aCheckX
				+ (int) MmitApp.Context()
						.GetWidthFromPixelPercentageIntoDP(10), aCheckY
				+ (int) MmitApp.Context()
						.GetWidthFromPixelPercentageIntoDP(10));

	}

	/**
	 * It is used to destroy all bitmaps
	 */
	public void unload() {

		// Recycling mBackground is what makes onDraw stop drawing, so the buttons nulled below are
		// never used by onDraw after this call.
		if (mBackground != null) {

			mBackground.recycle();
		}
		if (mClassic != null) {

			mClassic.recycle();
		}
		if (mClassicp != null) {

			mClassicp.recycle();
		}
		if (mCheck != null) {

			mCheck.recycle();
		}

		if (mSingle != null) {

			mSingle.recycle();
		}

		if (mSinglep != null) {

			mSinglep.recycle();
		}
		if (mRounded != null) {

			mRounded.recycle();
		}
		if (mRoundedp != null) {

			mRoundedp.recycle();
		}
		if (mRoundedLock != null) {

			mRoundedLock.recycle();
		}
		if (mCurved != null) {

			mCurved.recycle();
		}
		if (mCurvedp != null) {

			mCurvedp.recycle();
		}
		if (mCurvedLock != null) {

			mCurvedLock.recycle();
		}
		mSingleButton = null;
		mRoundedButton = null;
		mCurvedButton = null;
		// Only a request; the runtime may run collection later or not at all.
		System.gc();
	}

	/**
	 * Overrides View onDraw() function
	 */
	@Override
	synchronized protected void onDraw(Canvas aCanvas) {

		super.onDraw(aCanvas);
		// Guard for draws after unload, when the bitmaps are recycled and the buttons are null.
		if (!mBackground.isRecycled()) {

			aCanvas.drawBitmap(mBackground, null, mRectBackground, mPaint);
			mSingleButton.draw(aCanvas);
			mRoundedButton.draw(aCanvas);
			mCurvedButton.draw(aCanvas);
			mTimeAtackButton.draw(aCanvas);
			mClassicButton.draw(aCanvas);
			mButtonPickawire.draw(aCanvas);
			mButtonPickadisk.draw(aCanvas);
			// Drawn last so the check sits on top of the mode buttons.
			aCanvas.drawBitmap(mCheck, null, mRectCheck, mPaint);

		}

	}

	/**
	 * Interface method to get the button pressed callback
	 */
	public boolean buttonPressed(int aButttonId) {
		// Ids match the last constructor argument given to each Mmit_Button: 1 to 3 for modes, 4
		// and 5 for starting play, and 10 and 11 for web pages.
		switch (aButttonId) {

		case 1:

			checkButton(mSingleButton.mXPosition, mSingleButton.mYPosition);
			GameModeOption.mGameMode = aButttonId;
			break;

		case 2:

			// Locked buttons still report presses, so the score is checked again here; below 1500
			// only the dialog appears and the mode stays unchanged.
			if (Integer.parseInt(mLocalHighScore) >= 1500) {

				checkButton(mCurvedButton.mXPosition,
						mCurvedButton.mYPosition);
				GameModeOption.mGameMode = aButttonId;
			} else {
				ShowMessage("Locked Level",
						"Get 1500 scores to unlock this level.");

			}
			break;

		case 3:

			// Same rule as case 2 with a 3000 threshold; here the mode is stored before the check
			// moves, and the order makes no difference.
			if (Integer.parseInt(mLocalHighScore) >= 3000) {

				GameModeOption.mGameMode = aButttonId;
				checkButton(mRoundedButton.mXPosition,
						mRoundedButton.mYPosition);
			} else {
				ShowMessage("Locked Level",
						"Get 3000 scores to unlock this level.");

			}
			break;
		case 4:

			// Stored in the static field before the activity is started, so the value is already
			// set when GamePlayActivity is created.
			GameModeOption.isTimeAttack = true;
			/*
			 * Starting the game in time attack mode
			 */
			Intent aIntent = new Intent(mActivity, GamePlayActivity.class);
			mActivity.startActivity(aIntent);
			// Finishing closes this menu, so going back from the game does not return to it.
			mActivity.finish();
			break;
		case 5:

			GameModeOption.isTimeAttack = false;
			/*
			 * Starting the game in classic mode
			 */
			aIntent = new Intent(mActivity, GamePlayActivity.class);
			mActivity.startActivity(aIntent);
			mActivity.finish();
			break;

		case 10:

			String aUrl = "http://www.games.example/gplay/redirect.aspx?package_id=com.selbelor.pickawire";

			// Opens the page in whichever app handles ACTION_VIEW; this activity stays open,
			// unlike cases 4 and 5.
			Intent aIntent1 = new Intent(Intent.ACTION_VIEW);
			aIntent1.setData(Uri.parse(aUrl));
			mActivity.startActivity(aIntent1);

			break;
		case 11:

			String aUrl1 = "http://www.games.example/gplay/redirect.aspx?package_id=com.selbelor.pickadisk";

			Intent aIntent2 = new Intent(Intent.ACTION_VIEW);
			aIntent2.setData(Uri.parse(aUrl1));
			mActivity.startActivity(aIntent2);

			break;
		default:
			break;
		}
		// Returns false for every id, including unknown ones, which fall to the default branch.
		return false;
	}

	/**
	 * Interface method to refresh the view
	 */
	public boolean refresh() {
		/*
		 * Invalidating view makes onDraw() to be called
		 */
		invalidate();
		// Returns false; the redraw is queued by invalidate rather than done here.
		return false;
	}

	/**
	 * Overrides OnTouchListener onTouch() function
	 */
	public boolean onTouch(View v, MotionEvent event) {

		// Every button receives the event whatever its position; returning true on ACTION_DOWN is
		// needed for the view to keep getting the same gesture's ACTION_UP.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			mSingleButton.onTouch(v, event);
			mRoundedButton.onTouch(v, event);
			mCurvedButton.onTouch(v, event);
			mTimeAtackButton.onTouch(v, event);
			mClassicButton.onTouch(v, event);
			mButtonPickadisk.onTouch(v, event);
			mButtonPickawire.onTouch(v, event);

			return true;

		} else if (event.getAction() == MotionEvent.ACTION_UP) {

			mSingleButton.onTouch(v, event);
			mRoundedButton.onTouch(v, event);
			mCurvedButton.onTouch(v, event);
			mTimeAtackButton.onTouch(v, event);
			mClassicButton.onTouch(v, event);
			mButtonPickadisk.onTouch(v, event);
			mButtonPickawire.onTouch(v, event);

			return true;
		}
		// Other actions, such as move or cancel, are not forwarded to the buttons.
		return false;
	}

}
