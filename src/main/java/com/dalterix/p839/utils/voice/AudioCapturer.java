package com.dalterix.p839.utils.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * Captures the microphone as 8 kHz mono 16-bit PCM (the rate G.711 voice messages use) on its own
 * thread. Each frame read goes to onAudioFrameCaptured, followed by onVolume with the frame's
 * loudness in dB and the time since the start in ms. stopCapture ends the thread, waits for it and
 * then reports onCompeleted on the caller's thread with the start time (ms since the epoch) and
 * the length in whole seconds.
 */
public class AudioCapturer {
    private static final String TAG = "AudioCapturer";
    private static final int SAMPLE_RATE = 8000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Samples per frame: 40 ms at 8 kHz.
     */
    private static final int FRAME_SAMPLES = 320;

    private AudioRecord audioRecord;
    private Thread captureThread;
    private volatile boolean isCaptureStarted;
    private volatile boolean isLoopExit;
    private long startTime;
    private OnAudioFrameCapturedListener listener;

    public interface OnAudioFrameCapturedListener {
        void onAudioFrameCaptured(short[] audioData);

        void onVolume(double volume, long time);

        void onCompeleted(long time, int size);
    }

    public void setOnAudioFrameCapturedListener(OnAudioFrameCapturedListener listener) {
        this.listener = listener;
    }

    public boolean startCapture() {
        if (isCaptureStarted) {
            return false;
        }
        int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        if (minBufferSize <= 0) {
            Log.e(TAG, "invalid buffer size " + minBufferSize);
            return false;
        }
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING,
                Math.max(minBufferSize, FRAME_SAMPLES * 4));
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "AudioRecord initialize failed");
            audioRecord.release();
            audioRecord = null;
            return false;
        }
        audioRecord.startRecording();
        startTime = System.currentTimeMillis();
        isLoopExit = false;
        captureThread = new Thread(new AudioCaptureRunnable());
        captureThread.start();
        isCaptureStarted = true;
        return true;
    }

    public void stopCapture() {
        if (!isCaptureStarted) {
            return;
        }
        isCaptureStarted = false;
        isLoopExit = true;
        if (Thread.currentThread() != captureThread) {
            try {
                captureThread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
        audioRecord.release();
        audioRecord = null;
        long length = System.currentTimeMillis() - startTime;
        if (listener != null) {
            listener.onCompeleted(startTime, (int) (length / 1000));
        }
    }

    private class AudioCaptureRunnable implements Runnable {
        @Override
        public void run() {
            AudioRecord record = audioRecord;
            while (!isLoopExit) {
                short[] buffer = new short[FRAME_SAMPLES];
                int read = record.read(buffer, 0, FRAME_SAMPLES);
                if (read < 0) {
                    Log.e(TAG, "read error " + read);
                    break;
                }
                if (read == 0 || isLoopExit) {
                    continue;
                }
                short[] frame = buffer;
                if (read < FRAME_SAMPLES) {
                    frame = new short[read];
                    System.arraycopy(buffer, 0, frame, 0, read);
                }
                OnAudioFrameCapturedListener l = listener;
                if (l != null) {
                    l.onAudioFrameCaptured(frame);
                    l.onVolume(volume(frame), System.currentTimeMillis() - startTime);
                }
            }
        }
    }

    /**
     * Loudness of a frame in dB: 10 * log10 of the mean square sample, 0 for silence.
     */
    private static double volume(short[] frame) {
        double sum = 0;
        for (short s : frame) {
            sum += s * s;
        }
        double mean = sum / frame.length;
        return mean > 1 ? 10 * Math.log10(mean) : 0;
    }
}
