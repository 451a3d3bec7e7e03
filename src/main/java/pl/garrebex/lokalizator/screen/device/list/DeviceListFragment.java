package pl.garrebex.lokalizator.screen.device.list;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import javax.inject.Inject;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.domain.device.model.Device;
import pl.garrebex.lokalizator.screen.device.DeviceContext;
import pl.garrebex.lokalizator.screen.device.list.state.AbstractDeviceListState;
import pl.garrebex.lokalizator.screen.device.list.state.DeviceListScanningState;
import pl.garrebex.lokalizator.util.ToolbarHelper;
import pl.garrebex.lokalizator.util.stateable.StateableFragment;

/**
 * List of the bound tags and the tags in range; every user action goes to the current
 * AbstractDeviceListState.
 */
public class DeviceListFragment extends StateableFragment<AbstractDeviceListState> {

    /**
     * Fixed string, so the tag stays the same whatever the class is named.
     */
    public static final String TAG = "DeviceListFragment";

    @Inject
    ToolbarHelper toolbarHelper;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.device_list_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.device_list_recycler_view)
    RecyclerView devicesRecyclerView;

    @BindView(R.id.devices_empty_view_root)
    View devicesEmptyView;

    private DevicesAdapter devicesAdapter;

    private DeviceContext deviceContext;

    public static DeviceListFragment getInstance() {
        return new DeviceListFragment();
    }

    /**
     * Takes the DeviceContext from the activity first, then from the parent fragment. If neither
     * implements it, attaching fails at once rather than on the first state call.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (getActivity() != null && getActivity() instanceof DeviceContext) {
            this.deviceContext = (DeviceContext) getActivity();
        } else if (getParentFragment() != null && getParentFragment() instanceof DeviceContext) {
            this.deviceContext = (DeviceContext) getParentFragment();
        } else {
            throw new IllegalStateException("Parent activity or parent fragment should implement DeviceContext");
        }
    }

    /**
     * Cleared on detach, so getDeviceContext returns null while the fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        deviceContext = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_list, container, false);

        // Views are bound and toolbarHelper injected before the toolbar calls below, which need
        // both.
        ButterKnife.bind(this, view);
        inject();

        toolbarHelper.setToolbarFromFragment(this, toolbar);
        toolbarHelper.setToolbarTitleFromFragment(this, R.string.device_list_title);

        initList();

        return view;
    }

    /**
     * Needs an attached activity whose application is NTTApplication, or the cast fails.
     */
    private void inject() {
        ((NTTApplication) getActivity().getApplication()).appComponent().inject(this);
    }

    /**
     * The adapter callbacks and the refresh listener look up the current state on every event. A
     * state change therefore takes effect without rebinding them.
     */
    private void initList() {
        devicesAdapter = new DevicesAdapter(getContext());
        devicesAdapter.setCallback(new DevicesAdapter.Callback() {
            @Override
            public void onDeviceClick(Device device) {
                getCurrentState().onDeviceClick(device);
            }

            @Override
            public void onConnectClick(Device device) {
                getCurrentState().onConnectClick(device);
            }

            @Override
            public void onDisconnectClick(Device device) {
                getCurrentState().onDisconnectClick(device);
            }

            // Whether a row offers disconnect is left to the current state.
            @Override
            public boolean canDisconnect(Device device) {
                return getCurrentState().onCanDisconnect(device);
            }

            @Override
            public void onAlarmClick(Device device) {
                getCurrentState().onAlarmClick(device);
            }
        });
        devicesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        devicesRecyclerView.setAdapter(devicesAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCurrentState().onRefresh();
            }
        });
    }

    @NonNull
    @Override
    protected AbstractDeviceListState getInitialState() {
        return new DeviceListScanningState();
    }

    /**
     * Null before onAttach and after onDetach.
     */
    public DeviceContext getDeviceContext() {
        return deviceContext;
    }

    /**
     * Only replaces the adapter data. Showing the list or the empty view is left to
     * setListVisibility and setEmptyViewVisibility.
     */
    public void updateData(@NonNull List<Device> devices) {
        devicesAdapter.setData(devices);
    }

    /**
     * Rebinds every row without replacing the data.
     */
    public void redrawList() {
        devicesAdapter.notifyDataSetChanged();
    }

    /**
     * Posted to the view's queue, so the change runs on the UI thread after work already queued
     * there. It may be called from other threads. Of several calls, the last one posted wins.
     */
    public void showLoading() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    /**
     * Posted like showLoading, so a hide called after a show always runs after it.
     */
    public void hideLoading() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void setEmptyViewVisibility(boolean visible) {
        devicesEmptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides the whole swipe layout, so pull to refresh goes with it. The empty view's refresh
     * button sends the same onRefresh.
     */
    public void setListVisibility(boolean visible) {
        swipeRefreshLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.devices_empty_view_refresh_button)
    public void onRefreshClick() {
        getCurrentState().onRefresh();
    }

    @OnClick(R.id.device_list_add_button)
    public void onAddDeviceClick() {
        getCurrentState().onAddDeviceClick();
    }
}
