package pl.garrebex.lokalizator.domain.device.ui;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.domain.device.model.Device;
import pl.garrebex.lokalizator.itag.ITagDevice;

/**
 * Decides how a device is shown (name, MAC address, avatar, buttons and alarm animation) and
 * draws it through a DeviceLayout.
 */
public class DeviceUI {

    /**
     * Each call sets the name, MAC address, avatar, alarm button and its animation. For each state
     * it lists, the switch sets both the connect and the disconnect button.
     */
    public void render(@NonNull Context context, @NonNull Device device, @NonNull DeviceLayout layout) {
        ITagDevice iTagDevice = device.getITagDevice();

        layout.setName(device.getName());
        layout.setMacAddress(iTagDevice.getMacAddress());

        renderAvatar(device, iTagDevice.isConnected(), layout);

        // While connecting or disconnecting, the same button stays visible with the text of the
        // pending state. Only the settled states swap which button shows.
        switch (iTagDevice.getConnectionState()) {
            case DISCONNECTED:
                layout.showConnectButton(R.string.device_connect);
                layout.hideDisconnectButton();
                break;
            case CONNECTING:
                layout.showConnectButton(R.string.device_connecting);
                layout.hideDisconnectButton();
                break;
            case CONNECTED:
                layout.hideConnectButton();
                layout.showDisconnectButton(R.string.device_disconnect);
                break;
            case DISCONNECTING:
                layout.hideConnectButton();
                layout.showDisconnectButton(R.string.device_disconnecting);
                break;
        }

        // Ready also needs discovered services, so a freshly connected tag shows no alarm button
        // until discovery ends.
        if (iTagDevice.isReady()) {
            layout.showAlarmButton();
        } else {
            layout.hideAlarmButton();
        }

        // Animates when the device has a received find-me alarm or the tag is emitting; either one
        // alone is enough.
        if (device.receivedFindMeAlarm() || iTagDevice.isAlarmEmitting()) {
            layout.animateAlarmButton();
        } else {
            layout.hideAlarmButtonAnimation();
        }
    }

    /**
     * A custom avatar takes precedence over the default. Both kinds have a connected and a
     * disconnected look, chosen by the flag passed in.
     */
    private void renderAvatar(Device device, boolean connected, DeviceLayout layout) {
        Uri avatar = device.getAvatar();
        if (avatar == null) {
            if (connected) {
                layout.showDefaultConnectedAvatar();
            } else {
                layout.showDefaultDisconnectedAvatar();
            }
        } else {
            if (connected) {
                layout.showCustomConnectedAvatar(avatar);
            } else {
                layout.showCustomDisconnectedAvatar(avatar);
            }
        }
    }

    /**
     * A view that shows one device.
     */
    public interface DeviceLayout {
        void setName(String name);

        void setMacAddress(String macAddress);

        void showDefaultConnectedAvatar();

        void showDefaultDisconnectedAvatar();

        void showCustomConnectedAvatar(Uri avatarUri);

        void showCustomDisconnectedAvatar(Uri avatarUri);

        void showConnectButton(@StringRes int buttonTextResId);

        void hideConnectButton();

        void showDisconnectButton(@StringRes int buttonTextResId);

        void hideDisconnectButton();

        void showAlarmButton();

        void hideAlarmButton();

        void animateAlarmButton();

        void hideAlarmButtonAnimation();
    }
}
