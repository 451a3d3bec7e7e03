/*
 * Starting state of the main screen. When applied it injects the audio recorder, opens the audio
 * recorder screen if recording is in progress, and then, whether or not it did, moves the activity
 * to MainIdleState.
 */
package pl.garrebex.lokalizator.screen.main.state;

import android.support.annotation.NonNull;

import javax.inject.Inject;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.screen.audio_recorder.AudioRecorderActivity;
import pl.garrebex.lokalizator.util.media.AudioRecorder;
import pl.garrebex.lokalizator.util.stateable.State;
import pl.garrebex.lokalizator.util.stateable.StateContext;

public final class CheckIfAudioIsRecordingState extends AbstractMainState {

    @Inject
    transient AudioRecorder audioRecorder;

    @NonNull
    @Override
    protected State<? extends StateContext> createSavableInstance() {
        return new CheckIfAudioIsRecordingState();
    }

    @Override
    protected void onStateApplied() {
        super.onStateApplied();
        inject();
        if (audioRecorder.isRecording())
            showAudioRecorderActivity();
        // Set even after the recorder screen is started, so tab taps are handled when the user
        // comes back.
        getStateContext().setState(new MainIdleState());
    }

    private void inject() {
        ((NTTApplication) getStateContext().getApplication()).appComponent().inject(this);
    }

    private void showAudioRecorderActivity() {
        getStateContext().startActivity(AudioRecorderActivity.getIntent(getStateContext().getApplicationContext()));
    }
}
