package pl.garrebex.lokalizator.util.media;

import android.Manifest;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.support.annotation.NonNull;

import java.io.IOException;

import pl.garrebex.lokalizator.util.PermissionChecker;

public class AudioRecorder
{
    private boolean isRecording = false;
    private MediaRecorder recorder;

    /**
     * Does nothing while a recording is running. Missing microphone or storage permission is
     * reported as a bare IOException, before any recorder is created.
     */
    public void record(@NonNull Context context) throws IOException {
        if (isRecording) {
            return;
        }


        boolean hasPermissions = PermissionChecker.hasPermission(context, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasPermissions) {
            throw new IOException();
        }

        // MediaRecorder needs source, then output format, then file and encoder, then prepare
        // before start. Reordering these calls throws IllegalStateException.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setOutputFile(getFilePath());
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // A recorder that could not start is released, so it does not hold the microphone.
            recorder.release();
            recorder = null;
            throw e;
        }
        isRecording = true;
    }

    /**
     * The flag is cleared even when no recorder exists. The recorder is released and nulled so the
     * next record call builds a fresh one, also when it is stopped before any audio was captured.
     */
    public void stop() {
        isRecording = false;

        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // Thrown when no audio was captured yet; the empty recording is left as it is.
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Each recording gets a new file named by the current time in milliseconds, so later
     * recordings don't overwrite earlier ones.
     */
    private String getFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + System.currentTimeMillis() + ".3gp";
    }

    public boolean isRecording() {
        return isRecording;
    }
}
