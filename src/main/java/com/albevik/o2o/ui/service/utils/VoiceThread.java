/*
 * Polls a MediaRecorder's peak amplitude about every 100ms and reports it to a listener as a rough
 * decibel figure. The loop ends only when threadStop is called or if the recorder was null from
 * the start.
 */
package com.albevik.o2o.ui.service.utils;

import android.media.MediaRecorder;

import com.albevik.o2o.utils.RecordUtils;

public class VoiceThread extends Thread {

	private volatile boolean isAlive = true;
	
	private RecordUtils.RecordListener listener;
	private MediaRecorder recorder;
	
	public VoiceThread(RecordUtils.RecordListener listener, MediaRecorder recorder) {
		this.listener = listener;
		this.recorder = recorder;
	}
	
	public void threadStop() {
		this.isAlive = false;
	}
	
	@Override
	public void run() {
		while (isAlive && recorder != null) {
			// Amplitude 1000 gives ratio 10 and 20 dB; a ratio of 1 or less reports 0.
			double ratio = (double) recorder.getMaxAmplitude() / 100;
			double db = 0;
			if (ratio > 1) {
				db = 20 * Math.log10(ratio);
			}
			listener.onCallInThread((int) db);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
