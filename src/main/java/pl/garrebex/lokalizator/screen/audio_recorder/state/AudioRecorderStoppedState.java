package pl.garrebex.lokalizator.screen.audio_recorder.state;

import android.support.annotation.NonNull;

import pl.garrebex.lokalizator.screen.audio_recorder.AudioRecorderActivity;
import pl.garrebex.lokalizator.util.stateable.State;
import pl.garrebex.lokalizator.util.stateable.StateContext;

public class AudioRecorderStoppedState extends AbstractAudioRecorderState {

    @NonNull
    @Override
    protected State<? extends StateContext> createSavableInstance() {
        return new AudioRecorderStoppedState();
    }

    @Override
    protected void onStateApplied() {
        super.onStateApplied();
        // Decides on start-up or restore whether the screen is needed at all; without an active
        // recording the activity closes at once.
        if (audioRecorder.isRecording()) {
            getStateContext().setState(new AudioRecorderRunningState());
        } else {
            getStateContext().finish();
        }
    }
}
