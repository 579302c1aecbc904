package com.jallevia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallevia.utils.Constant;
import com.jallevia.utils.Log;
import com.jallevia.utils.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Full-screen slideshow of the files in /sdcard/album. State is static so the handler and the
 * static helpers share it.
 */
public class SlideShowActivity extends Activity implements View.OnClickListener,

        SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "SlideShowActivity";

    private static Handler handler;

    private static Bitmap mBitmap; // current decode photo

    private static int currentPosition;

    private static ArrayList<String> allImageUris = null;

    private static int screenWidth;

    private static int mAnimationIndex = 0;

    private static Animation[] mSlideShowInAnimation;

    private static Animation[] mSlideShowOutAnimation;

    private static int mSlideShowInterval;

    private static int currentImage = 0;

    /**
     * Two views alternate: each frame animates one in and the other out.
     */
    private static ImageView[] imgSlideshow = new ImageView[2];

    private static final Random mRandom = new Random(System.currentTimeMillis());

    private SharedPreferences mPrefs;

    private static boolean mUseShuffleOrder = false;

    private static boolean mSlideShowLoop = false;

    private static Drawable drawable = null;

    private static boolean isLoop = true;

    public static final String PREF_GALLERY_SLIDESHOW_INTERVAL = "pref_gallery_slideshow_interval_key";

    public static final String PREF_GALLERY_SLIDESHOW_TRANSITION = "pref_gallery_slideshow_transition_key";

    public static final String PREF_SHUFFLE_SLIDESHOW = "pref_gallery_slideshow_shuffle_key";

    public static final String PREF_SLIDESHOW_REPEAT = "pref_gallery_slideshow_repeat_key";
    /**
     * Seed pictures: copyPhoto(i) writes entry i as Taiwan0(i+1).jpg, so index 0 becomes
     * Taiwan01.jpg. The name pattern holds only up to nine entries.
     */
    int[] photoIdArray = 
        		{ R.raw.taiwan01,
        			R.raw.taiwan02, R.raw.taiwan03, R.raw.taiwan04,
        			R.raw.taiwan05 };
    private ScreenUtils screenKeeper;
    PowerManager.WakeLock mWakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.slideshow);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        File file = new File("/sdcard/album");
        allImageUris = new ArrayList<String>();
        try {
            if(file.exists()){
            	// An empty album folder is deleted, so the next check recreates it and copies the
            	// seed pictures in.
            	if(file.list().length < 1){
                	Log.e(TAG, "Album floder is exists,but pic not all !!!");
                	file.delete();
                }
            }
            if (!file.exists()) {
            	file.mkdir();
                // The bound 5 must match the length of photoIdArray.
                for (int i = 0; i < 5; i++) {
                    copyPhoto(i);
                }
            }
            // On any exception the list keeps whatever was added, possibly nothing. The handler
            // then shows no image.
            String[] filepics = file.list();
            for (int i = 0; i < filepics.length; i++) {
                allImageUris.add("/sdcard/album/" + filepics[i]);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        screenWidth = dm.widthPixels;
        // initAnimation...
        mAnimationIndex = -1;
        // The in and out arrays are indexed together, so they must keep the same length and order.
        mSlideShowInAnimation = new Animation[] {makeInAnimation(R.anim.transition_in), makeInAnimation(R.anim.slide_in),makeInAnimation(R.anim.slide_in_vertical) }; 
        mSlideShowOutAnimation = new Animation[] {makeOutAnimation(R.anim.transition_out), makeOutAnimation(R.anim.slide_out),makeOutAnimation(R.anim.slide_out_vertical) }; 
        RelativeLayout rela = (RelativeLayout) this.findViewById(R.id.abs);
        rela.setOnClickListener(this);

        imgSlideshow[0] = (ImageView) findViewById(R.id.image1_slideshow);
        imgSlideshow[0].setVisibility(View.INVISIBLE);
        imgSlideshow[1] = (ImageView) findViewById(R.id.image2_slideshow);
        imgSlideshow[1].setVisibility(View.INVISIBLE);

        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        mPrefs.registerOnSharedPreferenceChangeListener(this);
        if (allImageUris != null) {

            mUseShuffleOrder = mPrefs.getBoolean(
                    PREF_SHUFFLE_SLIDESHOW, false);
            mSlideShowLoop = mPrefs.getBoolean(PREF_SLIDESHOW_REPEAT,
                    true);
            mAnimationIndex = getPreferencesInteger(mPrefs,
            		PREF_GALLERY_SLIDESHOW_TRANSITION, 0);

            // The interval is stored as a string of seconds, so "5" gives 5000 ms. A missing or
            // non-numeric value gives 3 s.
            mSlideShowInterval = getPreferencesInteger(mPrefs,
            		PREF_GALLERY_SLIDESHOW_INTERVAL, 3) * 1000;

            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // The handler must exist before getNextImage(true), which posts message 10 on it.
            handler = new ImageHandler();
            getNextImage(true);

        }
        screenKeeper = new ScreenUtils(Constant.ehomeContext);
        screenKeeper.lightAndUnlockScreen();
    }

    /**
     * Copies raw resource i into the album in 1 KB chunks. On an IO error a partial file may
     * remain.
     */
    private void copyPhoto(int i) {
        InputStream in = getResources().openRawResource(
                photoIdArray[i]);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(new File("/sdcard/album/" + "Taiwan0" + (i + 1) + ".jpg"));
            byte[] bb = new byte[1024];
            int nByteCount;

            while ((nByteCount = in.read(bb)) != -1) {
                os.write(bb, 0, nByteCount);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
                if (os != null) {
                    os.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing isLoop stops getNextImage from scheduling another frame.
        isLoop = false;
        finish();
    }

    /**
     * Values are read as strings; null or a non-numeric value yields defValue.
     */
    private static int getPreferencesInteger(SharedPreferences prefs, String key,
            int defValue) {
        String value = prefs.getString(key, null);
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
        }
        return defValue;
    }

    @Override
    protected void onDestroy() {
        if (screenKeeper != null) {
            screenKeeper.lightOffScreen();
        }
        isLoop = false;
        // Drops the pending frame so no image is decoded or shown after destruction.
        if (handler != null && handler.hasMessages(10)) {
            Log.d(TAG, "onDestroy removeMessages 10");
            handler.removeMessages(10);
        }
        mPrefs.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    /**
     * Toggles currentImage between 0 and 1. v1 is the incoming view and v0 the outgoing one, and
     * both use the same transition index.
     */
    private static void display() {
        ImageView v0 = imgSlideshow[currentImage];
        ++currentImage;
        if (currentImage == imgSlideshow.length) {
            currentImage = 0;
        }
        ImageView v1 = imgSlideshow[currentImage];
        v1.setVisibility(View.VISIBLE);
        v1.setImageBitmap(mBitmap);
        v1.bringToFront();
        int choiceFactor;
        if (mAnimationIndex == -1) {
            choiceFactor = mRandom.nextInt(mSlideShowInAnimation.length);
        } else {
            choiceFactor = mAnimationIndex;
        }

        Animation in = mSlideShowInAnimation[choiceFactor];

        v1.startAnimation(in);
        v1.setVisibility(View.VISIBLE);
        Animation out = mSlideShowOutAnimation[choiceFactor];

        v0.setVisibility(View.INVISIBLE);
        v0.startAnimation(out);
        v0.getDrawingCache();
    }

    /**
     * The first call picks the start position and posts a frame at once. Later calls advance the
     * position and schedule the next frame.
     */
    private static void getNextImage(boolean firstCall) {
        if (firstCall) {
            if (mUseShuffleOrder && allImageUris.size() > 0) {
                currentPosition = mRandom.nextInt(allImageUris
                        .size());

            } else {
                currentPosition = 0;
            }
            isLoop = true;
            count = 1;
            // Clearing first keeps a restart from a preference change from running two frame
            // chains.
            handler.removeMessages(10);
            handler.sendEmptyMessage(10);
        } else {
            if (mSlideShowLoop) {
                if (!mUseShuffleOrder) {
                    // This is reached only from the handler after its non-empty check, so the
                    // modulo never divides by zero. With 5 images, position 4 wraps to 0.
                    currentPosition = (currentPosition + 1)
                            % allImageUris.size();
                } else {
                    currentPosition = mRandom.nextInt(allImageUris
                            .size());
                }
            } else {
                if (mUseShuffleOrder) {
                    currentPosition = mRandom.nextInt(allImageUris
                            .size());
                } else {
                    // No wrap here: with 5 images, count goes from 1 to 5 as positions 0-4 are
                    // shown. After the fifth frame the run stops.
                    currentPosition += 1;
                }
                // Count is compared before it is incremented.
                if (count++ == allImageUris.size()) {
                    currentPosition = 0;
                    isLoop = false;
                }
            }
            if (isLoop) {
                Message m = new Message();
                m.what = 10;
                int delay;
                // An interval preference of "0" falls back to 3000 ms.
                if (mSlideShowInterval == 0) {
                    delay = 3000;
                } else {
                    delay = mSlideShowInterval;
                }
                handler.removeMessages(m.what);
                handler.sendMessageDelayed(m, delay);
            }
        }
    }

    /**
     * Picks a power-of-two sample size so the longer side lands near screenWidth. For example,
     * 3200 px on an 800 px screen gives log(0.25)/log(0.5) = 2, so the scale is 4. A 2000 px side
     * gives 1.32, which rounds to 1, so the scale is 2. A failed decode returns null.
     */
    private static Bitmap getBitmap(String path) {

        Bitmap b = null;
        int scale = 1;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Reads only the dimensions; no pixels are allocated.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);
            if (o.outHeight > screenWidth
                    || o.outWidth > screenWidth) {
                scale = (int) Math.pow(2,
                        (int) Math.round(Math
                                .log(screenWidth / (double) Math.max(
                                        o.outHeight, o.outWidth))
                                / Math.log(0.5)));
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            b = BitmapFactory.decodeFile(path, o2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    private class ImageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10:
                    Log.d(TAG, "currentPosition" + currentPosition);
                    // An empty list shows nothing and schedules no further frame.
                    if (allImageUris.size() > 0) {
                        mBitmap = getBitmap(allImageUris
                                .get(currentPosition));
                        display();
                        getNextImage(false);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private Animation makeInAnimation(int id) {
        Animation inAnimation = AnimationUtils.loadAnimation(this, id);
        return inAnimation;

    }

    private Animation makeOutAnimation(int id) {
        Animation outAnimation = AnimationUtils.loadAnimation(this, id);

        return outAnimation;
    }

    /**
     * Reset to 1 by getNextImage(true).
     */
    static int count = 0;

    /**
     * Collects MediaStore image paths that contain value. If nothing matches, it falls back to all
     * images. It finishes the activity and returns null when none exist.
     */
    private ArrayList<String> getImageStrUris(String value) {
        Cursor c;
        ArrayList<String> _allImageUris = null;
        if (value == null || "".equals(value)) {
            c = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null,
                    null);
        } else {
            c = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.MediaColumns.DATA},
                    MediaStore.MediaColumns.DATA + " like ?",
                    new String[]{"%" + value + "%"}, null);
            if (c.getCount() == 0) {
                Log.w(TAG, " no pictures assigned '" + value + "' directory");
                c.close();
                c = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.MediaColumns.DATA}, null, null,
                        null);
            }

        }
        int len = c.getCount();
        if (len != 0) {
            int i = 0;

            _allImageUris = new ArrayList<String>();
            if (c.moveToFirst()) {
                do {
                    _allImageUris.add(c.getString(c
                            .getColumnIndex(MediaStore.MediaColumns.DATA)));
                    i++;
                } while (c.moveToNext());
            }
        } else {
            Log.w(TAG, "SD card no pictures!");
        }
        c.close();

        if (_allImageUris == null || _allImageUris.isEmpty()) {
            finish();
        }
        return _allImageUris;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, Menu.FIRST, Menu.FIRST, R.string.settings)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                    public boolean onMenuItemClick(MenuItem item) {
                        startActivity(new Intent(SlideShowActivity.this,
                                SlideSetting.class));
                        return false;
                    }
                });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences, String key) {

        // Any preference change rereads all four settings and restarts from the first frame.
        mUseShuffleOrder = (sharedPreferences.getBoolean(
                PREF_SHUFFLE_SLIDESHOW, false));
        mSlideShowLoop = sharedPreferences.getBoolean(
                PREF_SLIDESHOW_REPEAT, false);

        mAnimationIndex = getPreferencesInteger(
                sharedPreferences, PREF_GALLERY_SLIDESHOW_TRANSITION,
                0);

        mSlideShowInterval = getPreferencesInteger(sharedPreferences,
                PREF_GALLERY_SLIDESHOW_INTERVAL, 3) * 1000;

        getNextImage(true);

    }

    @Override
    protected void onStart() {
        PowerManager mPowerManager = (PowerManager) this
                .getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; onStop releases it.
        mWakeLock = mPowerManager.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "MyActivity");
        mWakeLock.acquire();
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
        super.onStop();
        // Finishing on stop ends the slideshow whenever it leaves the foreground, including when
        // SlideSetting opens.
        finish();
    }

}
