package pl.garrebex.lokalizator.screen.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.screen.alarm.state.AbstractAlarmState;
import pl.garrebex.lokalizator.screen.alarm.state.SignalLossAlarmState;

/**
 * Alarm screen of a device whose signal was lost; it tells the user when the state saved the
 * location.
 */
public class SignalLossAlarmActivity extends AlarmActivity {

    /**
     * Action of the in-process broadcast that saveLocationReceiver listens for; broadcasts from
     * other apps never reach it.
     */
    public static final String SAVE_LOCATION_ACTION = "pl.garrebex.lokalizator.SAVE_LOCATION";

    /**
     * Each broadcast shows one toast, so two saves in a row show two toasts.
     */
    private final BroadcastReceiver saveLocationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showToast(R.string.signal_loss_alarm_location_saved);
        }
    };

    public static Intent getIntent(@NonNull Context context, @NonNull String macAddress) {
        return getIntent(context, SignalLossAlarmActivity.class, macAddress);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before the initial state runs, so no saved location goes untold.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(saveLocationReceiver, new IntentFilter(SAVE_LOCATION_ACTION));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unregistered on the same application-context manager it was registered on. A receiver
        // left registered would keep this finished screen and go on showing toasts.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(saveLocationReceiver);
        super.onDestroy();
    }

    @NonNull
    @Override
    protected AbstractAlarmState getInitialState() {
        return new SignalLossAlarmState(getMacAddress());
    }
}
