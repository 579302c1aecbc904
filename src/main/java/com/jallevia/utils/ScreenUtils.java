package com.jallevia.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen wake-up through a reference-counted full wake lock.
 */
public class ScreenUtils
{
	private KeyguardManager km;
	private PowerManager pm;
	private PowerManager.WakeLock wl;

	private static final String TAG = "ScreenUtils";
	private int count = 0;

	@SuppressWarnings("deprecation")
	public ScreenUtils(Context context)
	{
		this.km = (KeyguardManager) context
				.getSystemService(Context.KEYGUARD_SERVICE);
		this.pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);

		// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time rather than only keeping it
		// on.
		this.wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.FULL_WAKE_LOCK, "OBBEFEN");
	}

	/**
	 * @Title: lightAndUnlockScreen
	 * @Description: Light up the screen and auto light off after "millisecond"
	 *               milliseconds
	 * @param millisecond
	 *            how long the screen stays lit
	 * @return void
	 */
	@SuppressWarnings("deprecation")
	public void lightAndUnlockScreen(int millisecond)
	{
		// A timed acquire releases itself after the timeout, so it is not counted for
		// lightOffScreen.
		wl.acquire(millisecond); // lighton
	}

	/**
	 * @Title: lightAndUnlockScreen
	 * @Description: Light up the screen if lightOffScreen() is not called, the
	 *               screen will light up always
	 * @return void
	 */
	@SuppressWarnings("deprecation")
	public void lightAndUnlockScreen()
	{
		wl.acquire(); // lighton
		// Each untimed acquire adds a reference. count records how many lightOffScreen must
		// release.
		count++;
		Log.d(TAG, "light on");
	}

	/**
	 * @Title: lightOffScreen
	 * @Description: Light off the screen
	 * @return void
	 */
	@SuppressWarnings("deprecation")
	public void lightOffScreen()
	{
		// Releases exactly the untimed acquires. With count 3, three release calls are needed
		// before the lock drops.
		for (int i = 0; i < count; i++)
		{
			wl.release();
			Log.d(TAG, "released");
		}
		count = 0;
	}

	/**
	 * @Title: onProxSensorChangeView
	 * @Description: Hide the content view and go fullscreen while the proximity
	 *               sensor reports near, restore it otherwise
	 * @return void
	 */
	public static void onProxSensorChangeView(Activity act,
			boolean isProxNear)
	{
		Window window = act.getWindow();
		WindowManager.LayoutParams lAttrs = act.getWindow()
				.getAttributes();

		// Requires the activity's content view to be set already, since its first child is hidden
		// or shown.
		View currView = ((ViewGroup) (window.getDecorView()
				.findViewById(android.R.id.content))).getChildAt(0);
		if (isProxNear)
		{// close screen
			lAttrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			// INVISIBLE keeps the layout space, so the view reappears without a relayout shift.
			currView.setVisibility(View.INVISIBLE);
		}
		else
		{
			lAttrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			currView.setVisibility(View.VISIBLE);
		}
		// Changes to the copied attributes take effect only when set back on the window.
		window.setAttributes(lAttrs);
	}
}
