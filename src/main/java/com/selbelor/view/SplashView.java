/*
 * Splash screen that counts app launches in a private file, starts an optional promotion fetch,
 * and animates 20 snake frames over a background until the menu opens. A background thread ticks
 * every 100 ms: update counts whole seconds into mStarCount, and each tick posts a frame advance
 * to the UI thread. Once mStarCount passes 3, the loop calls StartNextActivity. A touch calls the
 * same method. Because that method and destroy are synchronized and both clear isRunning, the menu
 * opens at most once. Static helpers handle file I/O, HTTP GET and a connectivity check, and the
 * promo thread fills PramotionView's static fields.
 */
package com.selbelor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selbelor.mmit_tools.MmitApp;
import com.selbelor.pickasnake.MenuActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;

public class SplashView extends View implements View.OnTouchListener
{
	private Bitmap[] mSnakes = new Bitmap[20];
	private int mSnakeCounter;
	private Bitmap mBackground;
	private Rect mRectBackground, mRectSnake;
	public volatile boolean isRunning = true;
	boolean isPressed = false;
	/**
	 * Starts at 0, so the first update sees the whole time since boot and counts one second
	 * straight away.
	 */
	long startTimeGame;
	int mStarCount;
	/**
	 * Holds the launch count including this launch, for other code to read.
	 */
	public static int mAppCounter;
	private Activity mActivity;
	private Paint mPaint;

	public SplashView(Context aContext)
	{
		super(aContext);
		this.mActivity = (Activity) aContext;
		// Count the app launches
		String temp = readDataFromFile("AppCounter.txt", mActivity);
		// readDataFromFile gives "0" for a missing or empty file, so the first launch stores 1. A
		// file holding non-numeric text makes parseInt throw here.
		mAppCounter = Integer.parseInt(temp) + 1;
		writeDataToFile("AppCounter.txt", String.valueOf(mAppCounter),
				mActivity);
		// Load resources
		this.mBackground = MmitApp.Context().getBitmapFromAssets(
				"splash/Splash.png");
		this.mRectBackground = new Rect(0, 0,
				(int) MmitApp.ContextMmit().GetWidthFromPixelPercentageIntoDP(100),
				(int) MmitApp.ContextMmit().GetHeightFromPixelPercentageIntoDP(100));

		// The promo is fetched only when a Wi-Fi or mobile network is connected.
		if (isNetworkAvailable())
			startPromoFetching();
		for (int i = 0; i < mSnakes.length; i++)
		{
			// Loads splash/1.png to splash/20.png into indices 0 to 19.
			mSnakes[i] = MmitApp.Context().getBitmapFromAssets(
					"splash/" + (i + 1) + ".png");
		}
		this.mRectSnake = new Rect(
				(int) MmitApp.Context().GetWidthFromPixelPercentageIntoDP(20),
				(int) MmitApp.Context().GetHeightFromPixelPercentageIntoDP(
						25), (int) MmitApp.Context()
						.GetWidthFromPixelPercentageIntoDP(85), (int) MmitApp
						.Context().GetHeightFromPixelPercentageIntoDP(75));
		this.setOnTouchListener(this);
		this.mPaint = new Paint();
		// Animation thread; moves on to the menu after a few seconds
		Thread t = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				while (isRunning)
				{
					try
					{
						// Ten ticks a second, so the 20 frames cycle about every 2 seconds.
						Thread.sleep(100);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					update();
					// Worked timing: the first tick makes mStarCount 1, then it reaches 2, 3 and 4
					// at one-second steps. The menu therefore opens about 3 seconds in unless a
					// touch got there first.
					if (mStarCount > 3 && !isPressed)
					{
						StartNextActivity();
						break;
					} else
					{
						mActivity.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								// Wraps from 19 back to 0, keeping the index within the 20 slots
								// of mSnakes.
								if (mSnakeCounter < 19)
								{
									mSnakeCounter++;
								} else
								{
									mSnakeCounter = 0;
								}
								invalidate();
							}
						});
					}
				}
			}
		});
		t.start();
	}

	public synchronized void destroy()
	{
		// Ends the animation loop, so the menu does not open once the splash is gone.
		isRunning = false;
		// Recycles and drops every frame, so onDraw must not run after this.
		this.mBackground.recycle();
		for (int i = 0; i < mSnakes.length; i++)
		{
			this.mSnakes[i].recycle();
		}
		this.mSnakes = null;
		this.mBackground = null;
		System.gc();
	}

	public void update()
	{
		long endTime = SystemClock.elapsedRealtime();
		long elapsedMilliSeconds = endTime - startTimeGame;
		double elapsedSeconds = elapsedMilliSeconds / 1000.0;
		// mStarCount rises at most once per call, and the clock restarts only when a full second
		// has passed.
		if (elapsedSeconds >= 1)
		{
			startTimeGame = SystemClock.elapsedRealtime();
			mStarCount++;
		}
	}

	synchronized void StartNextActivity()
	{
		// Only the first call, from a touch or from the loop, opens the menu, and none after
		// destroy.
		if (!isRunning)
			return;
		// Opens the menu and finishes the splash activity, so back navigation does not return
		// here.
		mActivity.startActivity(new Intent(mActivity, MenuActivity.class));
		mActivity.finish();
		// Setting these flags ends the animation loop.
		isPressed = true;
		isRunning = false;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		MmitApp.DrawBitmap(canvas, mBackground, mRectBackground);
		MmitApp.DrawBitmap(canvas, mSnakes[mSnakeCounter], mRectSnake);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Shadows the field of the same name; only the return value uses it.
		boolean isPressed = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			StartNextActivity();
			isPressed = true;
		}
		return isPressed;
	}

	/**
	 * Joins every line with no separator. Any exception appends "0", and an empty result also
	 * becomes "0", so a missing file reads as "0".
	 */
	public static String readDataFromFile(String aFile, Activity aActivity)
	{
		StringBuffer datax = new StringBuffer("");
		try
		{
			FileInputStream fIn = aActivity.openFileInput(aFile);
			InputStreamReader isr = new InputStreamReader(fIn);
			BufferedReader buffreader = new BufferedReader(isr);
			String readString = buffreader.readLine();
			while (readString != null)
			{
				datax.append(readString);
				readString = buffreader.readLine();
			}
			// Closing the reader also closes the underlying file stream.
			isr.close();
		} catch (Exception e)
		{
			datax.append("0");
			e.printStackTrace();
		}
		if (datax.length() == 0)
		{
			if (aFile.contains("score"))
			{
				datax.append("0");
			} else
			{
				datax.append("0");
			}
		}
		return datax.toString();
	}

	/**
	 * Overwrites the file. A null or single-space value leaves it empty, and readDataFromFile then
	 * reads it back as "0".
	 */
	public static void writeDataToFile(String aFile, String aName,
			Activity aActivity)
	{
		File f = aActivity.getFileStreamPath(aFile);
		try
		{
			FileWriter fw = new FileWriter(f);
			if (aName != null && !aName.equals(" "))
			{
				fw.write(aName);
			}
			fw.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void startPromoFetching()
	{
		Thread t = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs off the UI thread because connect blocks for up to its timeouts. A null
				// response means failure, and nothing is added.
				String response = SplashView.connect(PramotionView.mUrl);
				if (response == null)
				{
					return;
				}
				// The body holds '#'-separated entries, and every entry is added to mClickUrl. The
				// first entry is also downloaded as the promo image. convertStreamToString ends
				// every line with "\n", so a body "a#b" arrives as "a#b\n", and is trimmed before
				// it splits into "a" and "b".
				String[] entries = response.trim().split("#");
				for (int i = 0; i < entries.length; i++)
				{
					PramotionView.mClickUrl.add(entries[i]);
				}
				// The image is fetched on this same thread, after all the entries have been added.
				DownloadImage(entries[0]);
			}
		});
		t.start();
	}

	/**
	 * Reads the stream one byte at a time into a growing buffer, then decodes it into
	 * PramotionView.mBitmapPromo. An IOException, including a malformed URL, leaves the previous
	 * bitmap as it was.
	 */
	private void DownloadImage(String UrlString)
	{
		try
		{
			URL url = new URL(UrlString);
			InputStream in = url.openStream();

			BufferedInputStream bis = new BufferedInputStream(in, 8190);

			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			while ((current = bis.read()) != -1)
			{
				baf.append((byte) current);
			}
			byte[] imageData = baf.toByteArray();
			System.out.println("imageData= " + imageData);
			PramotionView.mBitmapPromo = BitmapFactory.decodeByteArray(
					imageData, 0, imageData.length);
			in.close();
			bis.close();
			baf.clear();
		} catch (IOException e1)
		{
			e1.printStackTrace();
		}
	}

	/**
	 * Sends a GET with 5-second connect and read timeouts. It returns the body text, or null when
	 * there is no entity or any exception is thrown. The connection manager is shut down in every
	 * case.
	 */
	public static String connect(String url)
	{
		String result = null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpParams httpParameters = new BasicHttpParams();
		int timeoutConnection = 5000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		int timeoutSocket = 5000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		// Prepare a request object
		HttpGet httpget = new HttpGet(url);
		httpget.setParams(httpParameters);
		// Execute the request
		HttpResponse response;
		try
		{
			response = httpclient.execute(httpget);
			// Get hold of the response entity
			HttpEntity entity = response.getEntity();
			if (entity != null)
			{
				InputStream instream = entity.getContent();
				result = convertStreamToString(instream);
				instream.close();
			}
		} catch (Exception e)
		{
		}
		httpclient.getConnectionManager().shutdown();
		return result;
	}

	/**
	 * Adds "\n" after every line, so the result always ends with a newline unless the body is
	 * empty. The stream is closed in finally even if reading fails.
	 */
	private static String convertStreamToString(InputStream is)
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try
		{
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		} finally
		{
			try
			{
				is.close();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Goes through every network the ConnectivityManager reports and returns true when any of them
	 * is a connected Wi-Fi or mobile network.
	 */
	public boolean isNetworkAvailable()
	{
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) mActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo)
		{
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;
	}
}
