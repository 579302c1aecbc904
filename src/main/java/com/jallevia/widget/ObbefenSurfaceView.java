package com.jallevia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Runs a drawing thread while the surface exists. photoavailable is static, so all instances share
 * it.
 */
public class ObbefenSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Other code sets this to request one frame, and the drawing thread clears it after posting.
     */
    public static boolean photoavailable = false;

    private SurfaceHolder mHolder;
    private DrawThread mThread;

    public ObbefenSurfaceView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public ObbefenSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * A new thread starts for each surface creation, and surfaceDestroyed stops it.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        mThread = new DrawThread();
        mThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // finish() only sets a flag and does not wait for the thread to end.
        mThread.finish();
        mThread = null;
    }

    class DrawThread extends Thread {
        boolean mFinished = false;
        int degree = 36;

        @Override
        public void run() {
            while (!mFinished) {
                if (photoavailable) {
                    Paint pa = new Paint();
                    pa.setColor(Color.CYAN);
                    Canvas cavans = mHolder.lockCanvas();
                    Matrix matrix = new Matrix();

                    matrix.postScale(1.7f, 1.2f);// 长和宽放大缩小的比例
                    matrix.postTranslate(50, 20);// 平移
                    mHolder.unlockCanvasAndPost(cavans);
                    photoavailable = false;
                } else {
                    try {
                        // While no frame is requested, the flag is polled about once per
                        // millisecond.
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        void finish() {
            mFinished = true;
        }
    }
}
