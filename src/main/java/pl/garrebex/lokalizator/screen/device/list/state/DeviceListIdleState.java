/*
 * Resting state after a scan that collected devices: refresh starts a new scan, and disconnecting
 * a connected tag also switches to scanning.
 */
package pl.garrebex.lokalizator.screen.device.list.state;

import android.support.annotation.NonNull;

import pl.garrebex.lokalizator.domain.device.model.Device;
import pl.garrebex.lokalizator.util.stateable.State;
import pl.garrebex.lokalizator.util.stateable.StateContext;

class DeviceListIdleState extends AbstractDeviceListState {

    @Override
    public void onRefresh() {
        super.onRefresh();
        getStateContext().setState(new DeviceListScanningState());
    }

    /**
     * The saved copy is a fresh idle state and carries no device data.
     */
    @NonNull
    @Override
    protected State<? extends StateContext> createSavableInstance() {
        return new DeviceListIdleState();
    }

    @Override
    public void onDisconnectClick(Device device) {
        // The connection check has to come before super, which sends the disconnect. The state
        // switch happens first, and the disconnect still goes out because this object keeps its
        // injected client.
        if (device.getITagDevice().isConnected()) {
            getStateContext().setState(new DeviceListScanningState());
        }

        super.onDisconnectClick(device);
    }
}
