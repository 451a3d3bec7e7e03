/*
 * Navigation contract for the device screens: open one device, its settings, the add or unlock
 * dialogs, or go back one step.
 */
package pl.garrebex.lokalizator.screen.device;

import android.support.annotation.NonNull;

import pl.garrebex.lokalizator.domain.device.model.Device;

/**
 * Interface that defines Device context in app.
 */
public interface DeviceContext {
    void switchToDevice(@NonNull Device device);

    void switchToDeviceSettings(@NonNull Device device);

    void switchToAddDevice();

    void switchToUnlockDevice();

    void back();
}
