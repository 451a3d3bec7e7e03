package pl.garrebex.lokalizator.screen.audio_recorder;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.screen.audio_recorder.state.AbstractAudioRecorderState;
import pl.garrebex.lokalizator.screen.audio_recorder.state.AudioRecorderStoppedState;
import pl.garrebex.lokalizator.service.device.ITagBackgroundService;
import pl.garrebex.lokalizator.util.stateable.StateableActivity;

public final class AudioRecorderActivity extends StateableActivity<AbstractAudioRecorderState> {

    @BindView(R.id.audio_recorder_icon_image_view)
    ImageView iconImageView;

    private ObjectAnimator iconAlphaAnimator;

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // The filter admits only this action, so the check matches every delivered intent;
            // finish() closes the screen when recording is stopped elsewhere.
            if (action.equals(ITagBackgroundService.STOP_RECORDING_INTENT_ACTION)) {
                finish();
            }
        }
    };

    public static Intent getIntent(@NonNull Context context) {
        return new Intent(context, AudioRecorderActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_recorder);
        ButterKnife.bind(this);
        // Registered before the first state runs, so a stop broadcast sent during start-up still
        // closes the screen.
        registerReceiver(broadcastReceiver, new IntentFilter(ITagBackgroundService.STOP_RECORDING_INTENT_ACTION));
        animateIcon();
    }

    private void animateIcon() {
        // Alpha runs from 0 to 1 and, with REVERSE, back again; at 500 ms per pass one full blink
        // takes 1000 ms and never stops on its own.
        iconAlphaAnimator = ObjectAnimator.ofFloat(iconImageView, View.ALPHA, 0, 1);
        iconAlphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        iconAlphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
        iconAlphaAnimator.setDuration(500);
        iconAlphaAnimator.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered first so a stop broadcast can no longer call finish() on a
        // destroyed activity; onCreate always registers it, so this call always has a matching
        // registration.
        unregisterReceiver(broadcastReceiver);
        // end() jumps the icon to its final alpha before cancel() stops the infinite repeat; the
        // reference is then dropped so the animator no longer holds the view.
        iconAlphaAnimator.end();
        iconAlphaAnimator.cancel();
        iconAlphaAnimator = null;
    }

    @Override
    @NonNull
    protected AbstractAudioRecorderState getInitialState() {
        // The stopped state either moves to the running state or finishes the activity straight
        // away, depending on whether the recorder is active.
        return new AudioRecorderStoppedState();
    }

    @OnClick(R.id.audio_recorder_stop_button)
    public void onStopClick() {
        getCurrentState().onStopClick();
    }
}
