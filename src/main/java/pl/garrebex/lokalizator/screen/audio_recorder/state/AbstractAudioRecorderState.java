package pl.garrebex.lokalizator.screen.audio_recorder.state;

import javax.inject.Inject;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.screen.audio_recorder.AudioRecorderActivity;
import pl.garrebex.lokalizator.util.media.AudioRecorder;
import pl.garrebex.lokalizator.util.stateable.State;

public abstract class AbstractAudioRecorderState extends State<AudioRecorderActivity> {

    /**
     * Transient: the recorder is not kept when the state is saved and is injected again each time
     * the state is applied.
     */
    @Inject
    transient AudioRecorder audioRecorder;

    @Override
    protected void onStateApplied() {
        super.onStateApplied();
        // Injection runs after the parent's apply step, so audioRecorder is usable only from here
        // on, in subclass code after super.onStateApplied().
        inject();
    }

    private void inject() {
        ((NTTApplication) getStateContext().getApplication()).appComponent().inject(this);
    }

    public void onStopClick() {

    }
}
