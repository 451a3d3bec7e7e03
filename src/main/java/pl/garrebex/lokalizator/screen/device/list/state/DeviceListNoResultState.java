/*
 * Shown when a scan ends with no devices or cannot start. While active, it swaps the list for the
 * empty view. When left, it brings the list back, and a refresh starts a new scan.
 */
package pl.garrebex.lokalizator.screen.device.list.state;

import android.support.annotation.NonNull;

import pl.garrebex.lokalizator.util.stateable.State;
import pl.garrebex.lokalizator.util.stateable.StateContext;

class DeviceListNoResultState extends AbstractDeviceListState {

    @NonNull
    @Override
    protected State<? extends StateContext> createSavableInstance() {
        return new DeviceListNoResultState();
    }

    @Override
    protected void onStateApplied() {
        super.onStateApplied();

        getStateContext().setEmptyViewVisibility(true);
        getStateContext().setListVisibility(false);
    }

    @Override
    public void onStateLeft() {
        super.onStateLeft();

        // The views are restored only while the context is still valid; otherwise these calls are
        // skipped.
        if (isStateContextValid()) {
            getStateContext().setEmptyViewVisibility(false);
            getStateContext().setListVisibility(true);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        getStateContext().setState(new DeviceListScanningState());
    }
}
