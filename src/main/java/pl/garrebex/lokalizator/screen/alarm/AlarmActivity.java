package pl.garrebex.lokalizator.screen.alarm;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.hdodenhof.circleimageview.CircleImageView;

import javax.inject.Inject;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.screen.alarm.state.AbstractAlarmState;
import pl.garrebex.lokalizator.screen.alarm.state.FindMeAlarmState;
import pl.garrebex.lokalizator.util.AlarmButtonAnimation;
import pl.garrebex.lokalizator.util.stateable.StateableActivity;

/**
 * Alarm screen of one device, opened by the background service; a new alarm for an open screen
 * arrives as a new intent.
 */
public class AlarmActivity extends StateableActivity<AbstractAlarmState> {

    private static final String EXTRA_MAC_ADDRESS = "mac_address";

    @Inject
    AlarmButtonAnimation alarmButtonAnimation;

    @BindView(R.id.alarm_message_text_view)
    TextView messageTextView;

    @BindView(R.id.alarm_avatar_image_view)
    CircleImageView avatarImageView;

    @BindView(R.id.alarm_turn_off_button)
    Button turnOffButton;

    public static Intent getIntent(@NonNull Context context, @NonNull String macAddress) {
        return getIntent(context, AlarmActivity.class, macAddress);
    }

    /**
     * The class parameter lets subclasses reuse the same extra and flags.
     */
    static Intent getIntent(@NonNull Context context, @NonNull Class<? extends AlarmActivity> activityClass, @NonNull String macAddress) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(EXTRA_MAC_ADDRESS, macAddress);
        // An open alarm screen gets the intent in onNewIntent instead of a second screen opening.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The initial state is applied inside super.onCreate and shows the message and avatar at
        // once, so the layout is set and bound first.
        setContentView(R.layout.activity_alarm);
        ButterKnife.bind(this);
        ((NTTApplication) getApplication()).appComponent().inject(this);
        super.onCreate(savedInstanceState);
        // Started after super.onCreate and stopped in onDestroy before super. The animation runs
        // only while the screen exists.
        alarmButtonAnimation.start(turnOffButton);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent still returns the first intent and getMacAddress reports the old
        // device.
        setIntent(intent);
        // The current state decides how a second alarm changes the screen.
        getCurrentState().onNewAlarmReceived(getMacAddress());
    }

    @Override
    protected void onDestroy() {
        alarmButtonAnimation.stop();
        super.onDestroy();
    }

    @NonNull
    protected String getMacAddress() {
        // Null if the intent was not built by getIntent, despite the annotation.
        return getIntent().getStringExtra(EXTRA_MAC_ADDRESS);
    }

    @NonNull
    @Override
    protected AbstractAlarmState getInitialState() {
        return new FindMeAlarmState(getMacAddress());
    }

    @OnClick(R.id.alarm_turn_off_button)
    public void onTurnOffClick() {
        getCurrentState().onTurnOffClick();
    }

    public void showMessage(@NonNull String message) {
        messageTextView.setText(message);
    }

    public void showConnectedAvatar(@NonNull Uri avatarUri) {
        showAvatar(avatarUri, R.drawable.ic_itag_circle_green, R.color.colorAccent);
    }

    public void showDisconnectedAvatar(@NonNull Uri avatarUri) {
        showAvatar(avatarUri, R.drawable.ic_itag_circle_gray, R.color.gray);
    }

    public void showDefaultConnectedAvatar() {
        avatarImageView.setImageResource(R.drawable.ic_itag_circle_green);
    }

    public void showDefaultDisconnectedAvatar() {
        avatarImageView.setImageResource(R.drawable.ic_itag_circle_gray);
    }

    private void showAvatar(Uri avatarUri, int placeholderRes, int borderColorRes) {
        Picasso.with(this)
                .load("file://" + avatarUri.toString())
                .noFade()
                .placeholder(placeholderRes)
                .into(avatarImageView);
        // Set at once, so the border shows the status even before the image loads.
        avatarImageView.setBorderColor(ContextCompat.getColor(this, borderColorRes));
    }
}
