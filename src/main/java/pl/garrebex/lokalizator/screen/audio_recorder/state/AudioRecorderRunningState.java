package pl.garrebex.lokalizator.screen.audio_recorder.state;

import android.content.Intent;
import android.support.annotation.NonNull;

import pl.garrebex.lokalizator.screen.audio_recorder.AudioRecorderActivity;
import pl.garrebex.lokalizator.service.device.ITagBackgroundService;
import pl.garrebex.lokalizator.util.stateable.State;
import pl.garrebex.lokalizator.util.stateable.StateContext;

final class AudioRecorderRunningState extends AbstractAudioRecorderState {

    @NonNull
    @Override
    protected State<? extends StateContext> createSavableInstance() {
        return new AudioRecorderRunningState();
    }

    @Override
    protected void onStateApplied() {
        super.onStateApplied();
        // If recording already ended, for example while the screen was away, the state falls back
        // to stopped, which then finishes the activity.
        if (!audioRecorder.isRecording()) {
            getStateContext().setState(new AudioRecorderStoppedState());
        }
    }

    @Override
    public void onStopClick() {
        super.onStopClick();
        // Stop, broadcast, then switch state: the broadcast reaches this activity's own receiver,
        // which finishes it, and the stopped state also calls finish().
        audioRecorder.stop();
        getStateContext().sendBroadcast(new Intent(ITagBackgroundService.STOP_RECORDING_INTENT_ACTION));
        getStateContext().setState(new AudioRecorderStoppedState());
    }
}
