/*
 * Screen for a single device. getInstance packs the name and address into the arguments.
 * onCreateView binds the views, injects the helpers and sets up a toolbar titled with the name,
 * and getInitialState builds the idle state from the address. Button clicks are forwarded to
 * whichever state is current, and the states drive the view back through the DeviceLayout methods,
 * which switch avatar images and buttons on and off. The device context comes from the host
 * activity or else the parent fragment, and it is dropped on detach.
 */
package pl.garrebex.lokalizator.screen.device.single;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import javax.inject.Inject;

import mehdi.sakout.fancybuttons.FancyButton;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.domain.device.ui.DeviceUI;
import pl.garrebex.lokalizator.screen.device.DeviceContext;
import pl.garrebex.lokalizator.screen.device.single.state.AbstractSingleDeviceState;
import pl.garrebex.lokalizator.screen.device.single.state.SingleDeviceIdleState;
import pl.garrebex.lokalizator.util.AlarmButtonAnimation;
import pl.garrebex.lokalizator.util.ToolbarHelper;
import pl.garrebex.lokalizator.util.stateable.StateableFragment;

public class SingleDeviceFragment extends StateableFragment<AbstractSingleDeviceState> implements DeviceUI.DeviceLayout {

    public static final String TAG = "SingleDeviceFragment";

    /**
     * Argument keys written by getInstance and read back in onCreateView and getInitialState; the
     * writers and readers must use the same keys.
     */
    private static final String KEY_MAC_ADDRESS = "mac_address";
    private static final String KEY_NAME = "name";

    /**
     * Set only between onAttach and onDetach, and null outside that window.
     */
    private DeviceContext deviceContext;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.device_single_avatar_image_view)
    CircleImageView avatarImageView;

    @BindView(R.id.device_single_avatar_default_connected_image_view)
    ImageView avatarDefaultConnectedImageView;

    @BindView(R.id.device_single_avatar_default_disconnected_image_view)
    ImageView avatarDefaultDisconnectedImageView;

    @BindView(R.id.device_single_name_text_view)
    TextView nameTextView;

    @BindView(R.id.device_single_mac_address_text_view)
    TextView macAddressTextView;

    @BindView(R.id.device_single_mac_address_container)
    View macAddressContainer;

    @BindView(R.id.device_single_connect_button)
    FancyButton connectButton;

    @BindView(R.id.device_single_disconnect_button)
    FancyButton disconnectButton;

    @BindView(R.id.device_single_alarm_button)
    FancyButton alarmButton;

    @BindView(R.id.device_single_remove_button)
    FancyButton removeButton;

    @Inject
    ToolbarHelper toolbarHelper;

    @Inject
    AlarmButtonAnimation alarmButtonAnimation;

    public static SingleDeviceFragment getInstance(
            @NonNull String name,
            @NonNull String macAddress
    ) {
        SingleDeviceFragment singleDeviceFragment = new SingleDeviceFragment();

        Bundle args = new Bundle();
        args.putString(KEY_NAME, name);
        args.putString(KEY_MAC_ADDRESS, macAddress);

        singleDeviceFragment.setArguments(args);

        return singleDeviceFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The activity is checked first, so if both the activity and the parent fragment implement
        // DeviceContext, the activity is used.
        if (getActivity() != null && getActivity() instanceof DeviceContext) {
            this.deviceContext = (DeviceContext) getActivity();
        } else if (getParentFragment() != null && getParentFragment() instanceof DeviceContext) {
            this.deviceContext = (DeviceContext) getParentFragment();
        } else {
            // A host without DeviceContext fails at attach time, not later when a state asks for
            // the context.
            throw new IllegalStateException("Parent activity or parent fragment should implement DeviceContext");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        deviceContext = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_single, container, false);

        // Views are bound and helpers injected before toolbarHelper is used on the bound toolbar,
        // because both must exist for the next lines.
        ButterKnife.bind(this, view);
        inject();

        toolbarHelper.setToolbarFromFragment(this, toolbar);
        // Uses the app name as the title when no name argument was supplied.
        toolbarHelper.setToolbarTitleFromFragment(this, getArguments().getString(KEY_NAME, getString(R.string.app_name)));
        toolbarHelper.setupBackNavigation((AppCompatActivity) getActivity(), toolbar);

        return view;
    }

    private void inject() {
        ((NTTApplication) getActivity().getApplication()).appComponent().inject(this);
    }

    @Override
    @NonNull
    protected AbstractSingleDeviceState getInitialState() {
        String macAddress = getArguments().getString(KEY_MAC_ADDRESS, "");
        // The state is built from the address alone, and the device name for display is left to
        // the state through setName.
        return new SingleDeviceIdleState(macAddress);
    }

    public DeviceContext getDeviceContext() {
        return deviceContext;
    }

    @Override
    public void setName(String name) {
        nameTextView.setText(name);
        nameTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMacAddress(String macAddress) {
        macAddressTextView.setText(macAddress);
        macAddressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Each avatar method shows exactly one of the three image views and hides the other two, so
     * the states can call them in any order without leaving two avatars visible.
     */
    @Override
    public void showDefaultConnectedAvatar() {
        avatarDefaultConnectedImageView.setVisibility(View.VISIBLE);
        avatarDefaultDisconnectedImageView.setVisibility(View.GONE);
        avatarImageView.setVisibility(View.GONE);
    }

    @Override
    public void showDefaultDisconnectedAvatar() {
        avatarDefaultConnectedImageView.setVisibility(View.GONE);
        avatarDefaultDisconnectedImageView.setVisibility(View.VISIBLE);
        avatarImageView.setVisibility(View.GONE);
    }

    @Override
    public void showCustomConnectedAvatar(Uri avatarUri) {
        Picasso.with(getContext())
                .load("file://" + avatarUri.toString())
                .noFade()
                .placeholder(R.drawable.ic_itag_circle_green)
                .into(avatarImageView);

        // An accent border marks the connected avatar, and the disconnected variant below uses
        // gray.
        avatarImageView.setBorderColor(ContextCompat.getColor(getContext(), R.color.colorAccent));

        avatarDefaultConnectedImageView.setVisibility(View.GONE);
        avatarDefaultDisconnectedImageView.setVisibility(View.GONE);
        avatarImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCustomDisconnectedAvatar(Uri avatarUri) {
        Picasso.with(getContext())
                .load("file://" + avatarUri.toString())
                .noFade()
                .placeholder(R.drawable.ic_itag_circle_gray)
                .into(avatarImageView);

        avatarImageView.setBorderColor(ContextCompat.getColor(getContext(), R.color.gray));

        avatarDefaultConnectedImageView.setVisibility(View.GONE);
        avatarDefaultDisconnectedImageView.setVisibility(View.GONE);
        avatarImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConnectButton(@StringRes int stringRes) {
        // The label comes from the caller's string resource, so each state can reuse the same
        // button with its own wording.
        connectButton.setText(getString(stringRes));
        connectButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideConnectButton() {
        connectButton.setVisibility(View.GONE);
    }

    @Override
    public void showDisconnectButton(@StringRes int stringRes) {
        disconnectButton.setText(getString(stringRes));
        disconnectButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDisconnectButton() {
        disconnectButton.setVisibility(View.GONE);
    }

    @Override
    public void showAlarmButton() {
        alarmButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideAlarmButton() {
        alarmButton.setVisibility(View.GONE);
    }

    @Override
    public void animateAlarmButton() {
        alarmButtonAnimation.start(alarmButton);
    }

    @Override
    public void hideAlarmButtonAnimation() {
        // Goes through stopAlarmButtonAnimation, so hiding the animation also resets the button
        // colors.
        stopAlarmButtonAnimation();
    }

    public void showRemoveButton() {
        removeButton.setVisibility(View.VISIBLE);
    }

    public void hideRemoveButton() {
        removeButton.setVisibility(View.GONE);
    }

    @OnClick(R.id.device_single_connect_button)
    public void onConnectClick() {
        // Clicks go to the current state, so the same button can act differently depending on
        // which state is applied.
        getCurrentState().onConnectClick();
    }

    @OnClick(R.id.device_single_disconnect_button)
    public void onDisconnectClick() {
        getCurrentState().onDisconnectClick();
    }

    @OnClick(R.id.device_single_alarm_button)
    public void onAlarmClick() {
        getCurrentState().onAlarmClick();
    }

    public void stopAlarmButtonAnimation() {
        // The null check skips stopping when the animation field has not been injected; the colors
        // are reset either way, to a white background with red text.
        if (alarmButtonAnimation != null) {
            alarmButtonAnimation.stop();
        }

        alarmButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        alarmButton.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
    }

    @OnClick(R.id.device_single_settings_button)
    public void onSettingsClick() {
        getCurrentState().onSettingsClick();
    }

    @OnClick(R.id.device_single_remove_button)
    public void onRemoveClick() {
        getCurrentState().onRemoveClick();
    }

}
