/*
 * Records a voice message while the button is held. startRecord opens a MediaRecorder that writes
 * AMR_NB into a new cache file. onTouchEvent ends the recording on ACTION_UP or ACTION_CANCEL
 * through stopRecord. stopRecord either hands the file and its length to the AudioFinishListener
 * or deletes it. The recording flag makes repeated start or stop calls do nothing, and release
 * clears it before freeing the recorder.
 */
package com.welritor.haituncun.chat.ui.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.welritor.haituncun.R;

import java.io.File;
import java.util.UUID;

/**
 * Hold-to-talk button. startRecord (called from the long-press handler) records AMR into the
 * cache directory; lifting the finger stops and hands the file to the listener, sliding off the
 * button cancels. Recordings under one second are dropped with a hint.
 */
public class AudioRecordButton extends TextView {

    public interface AudioFinishListener {
        void onVoiceRecorded(float seconds, String filePath);

        void showToast2(String message);
    }

    private AudioFinishListener listener;
    private MediaRecorder recorder;
    private File outputFile;
    private long startTime;
    private boolean recording;

    public AudioRecordButton(Context context) {
        super(context);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioFinishRecorderListener(AudioFinishListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        // A second long-press while recording must not open another recorder on top of the running
        // one.
        if (recording) {
            return;
        }
        try {
            // A random UUID gives each recording its own file, so a file already handed to the
            // listener is never overwritten.
            outputFile = new File(getContext().getCacheDir(), "voice_" + UUID.randomUUID() + ".amr");
            recorder = new MediaRecorder();
            // MediaRecorder needs the source, the output format, the encoder and the output file
            // set in this order before prepare, or it throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // The clock starts only after start succeeds, so the measured length excludes setup
            // time.
            startTime = SystemClock.elapsedRealtime();
            recording = true;
            setText(R.string.kf5_release_to_send);
        } catch (Exception e) {
            e.printStackTrace();
            // Frees a half-built recorder after a failure; the recording flag is still false here,
            // so stopRecord stays a no-op.
            release();
            if (listener != null) {
                listener.showToast2(getContext().getString(R.string.kf5_record_failed));
            }
        }
    }

    private void stopRecord(boolean send) {
        if (!recording) {
            return;
        }
        // Elapsed milliseconds become seconds: 2350 ms gives 2.35, and 900 ms gives 0.9, which the
        // check below drops.
        float seconds = (SystemClock.elapsedRealtime() - startTime) / 1000f;
        release();
        setText(R.string.kf5_hold_to_talk);
        // A cancelled or too-short recording deletes its file. The "too short" hint appears only
        // when the finger was lifted on the button, so sliding off cancels silently.
        if (!send || seconds < 1f) {
            if (outputFile != null) {
                outputFile.delete();
            }
            if (send && listener != null) {
                listener.showToast2(getContext().getString(R.string.kf5_record_too_short));
            }
            return;
        }
        if (listener != null) {
            listener.onVoiceRecorded(seconds, outputFile.getAbsolutePath());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Event coordinates are relative to this view, so a finger lifted within 0..width
                // by 0..height counts as a send.
                boolean inside = event.getX() >= 0 && event.getY() >= 0
                        && event.getX() <= getWidth() && event.getY() <= getHeight();
                stopRecord(inside);
                break;
            case MotionEvent.ACTION_CANCEL:
                stopRecord(false);
                break;
            default:
                break;
        }
        // Passing the event on to super keeps the long-press detection that calls startRecord
        // working.
        return super.onTouchEvent(event);
    }

    /**
     * The flag is cleared first so that a later stopRecord returns at once.
     */
    public void release() {
        recording = false;
        if (recorder != null) {
            try {
                // stop throws when no audio data has been captured yet, for example right after
                // start; the exception is caught so that release still runs.
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }
}
