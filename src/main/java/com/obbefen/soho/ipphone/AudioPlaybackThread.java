/*
 * Plays decoded PCM blocks on its own thread. doWrite queues copies in an unbounded queue, and run
 * drains them into an AudioTrack on the voice call stream. doInit must be called before start,
 * because run returns at once if the track is missing or not initialized. doQuit ends the loop
 * within about 100 ms, after which run stops and releases the track and drops any queued samples.
 */
package com.obbefen.soho.ipphone;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.jallevia.utils.Log;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Plays the 16 bit mono PCM that the SIP engine decodes (ObbefenCallManagerAgent.doWrite)
 * on the voice call stream.
 */
public class AudioPlaybackThread extends Thread
{
	private static final String TAG = "AudioPlaybackThread";

	private AudioTrack mAudioTrack = null;

	private LinkedBlockingQueue<short[]> mQueue = new LinkedBlockingQueue<short[]>();

	/**
	 * Written by doQuit on the caller's thread and read by the run loop, so volatile makes the
	 * change visible there.
	 */
	private volatile boolean mQuit = false;

	public void doInit(int sampleRate)
	{
		int bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		Log.d(TAG, "doInit sampleRate=" + sampleRate + " bufferSize=" + bufferSize);
		mAudioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
	}

	// the engine reuses its buffer, so the samples are copied
	public void doWrite(short[] buffer, int length)
	{
		if (mQuit || buffer == null || length <= 0)
		{
			return;
		}
		// Math.min guards a length larger than the buffer: length 400 on a 320-sample buffer
		// copies 320.
		mQueue.offer(Arrays.copyOf(buffer, Math.min(length, buffer.length)));
	}

	public void doQuit()
	{
		Log.d(TAG, "doQuit");
		mQuit = true;
	}

	@Override
	public void run()
	{
		if (mAudioTrack == null || mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED)
		{
			Log.e(TAG, "AudioTrack not initialized");
			return;
		}
		mAudioTrack.play();
		while (!mQuit)
		{
			try
			{
				// The 100 ms timeout lets the loop check mQuit again even when no samples arrive.
				short[] samples = mQueue.poll(100, TimeUnit.MILLISECONDS);
				if (samples != null)
				{
					mAudioTrack.write(samples, 0, samples.length);
				}
			}
			catch (InterruptedException e)
			{
				break;
			}
		}
		mAudioTrack.stop();
		mAudioTrack.release();
		mAudioTrack = null;
		mQueue.clear();
		Log.d(TAG, "playback quit");
	}
}
