/*
 * Dialog that lists devices and hands every user action to its current state object, starting in
 * AddDeviceScanningState. Adapter add clicks, swipe refresh, the empty-view refresh button and the
 * neutral button each call a method on getCurrentState(). The states drive the screen back through
 * the public methods showLoading, hideLoading, updateData and the two visibility setters. It finds
 * its DeviceContext on attach and loads a set of strings from a raw JSON resource on create.
 */
package pl.garrebex.lokalizator.screen.device.add;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.itag.ITagDevice;
import pl.garrebex.lokalizator.screen.device.DeviceContext;
import pl.garrebex.lokalizator.screen.device.add.state.AbstractAddDeviceState;
import pl.garrebex.lokalizator.screen.device.add.state.AddDeviceScanningState;
import pl.garrebex.lokalizator.util.json.JsonResourceReader;
import pl.garrebex.lokalizator.util.stateable.StateableDialogFragment;

public class AddDeviceDialogFragment extends StateableDialogFragment<AbstractAddDeviceState> {

    public static final String TAG = AddDeviceDialogFragment.class.getSimpleName();

    @Inject
    JsonResourceReader jsonResourceReader;

    @BindView(R.id.device_add_recycler_view)
    RecyclerView devicesRecyclerView;

    @BindView(R.id.device_add_swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.devices_empty_view_root)
    View devicesEmptyView;

    /**
     * Read from the raw devices resource in onCreate and exposed to the states through
     * getDevicesMacAddresses.
     */
    private Set<String> devicesMacAddresses;

    private DevicesAdapter devicesAdapter;

    private DeviceContext deviceContext;

    public static AddDeviceDialogFragment getInstance() {
        return new AddDeviceDialogFragment();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // The activity is checked first, so an activity that implements DeviceContext wins over
        // the parent fragment; when neither does, attaching fails.
        if (getActivity() != null && getActivity() instanceof DeviceContext) {
            deviceContext = (DeviceContext) getActivity();
        } else if (getParentFragment() != null && getParentFragment() instanceof DeviceContext) {
            deviceContext = (DeviceContext) getParentFragment();
        } else {
            throw new IllegalStateException("Parent activity or parent fragment should implement DeviceContext");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so getDeviceContext returns null from here on.
        deviceContext = null;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((NTTApplication) getActivity().getApplication()).appComponent().inject(this);
        // Injection has to come first, since the reader used here is the injected field.
        devicesMacAddresses = jsonResourceReader.read(R.raw.devices, (new TypeToken<Set<String>>() {
        }).getType());
    }

    public Set<String> getDevicesMacAddresses() {
        return devicesMacAddresses;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(createView());
    }

    private View createView() {

        // Inflated with a null root because the AlertDialog, not a parent view, hosts this layout.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_device_add, null);
        // Binding must precede the code below, which uses the bound list, refresh layout and empty
        // view.
        ButterKnife.bind(this, rootView);

        // Created only here, so updateData must not be called before onCreateDialog has built the
        // view.
        devicesAdapter = new DevicesAdapter();
        devicesAdapter.setOnAddClickListener(new DevicesAdapter.OnAddClickListener() {
            @Override
            public void onAddClick(ITagDevice device) {
                getCurrentState().onAddClick(device);
            }
        });
        devicesRecyclerView.setAdapter(devicesAdapter);
        devicesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells the RecyclerView that data changes do not change its own size.
        devicesRecyclerView.setHasFixedSize(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCurrentState().onRefresh();
            }
        });
        return rootView;
    }

    private Dialog createDialog(View view) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.device_add_title);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setView(view);
        dialogBuilder.setNegativeButton(R.string.device_add_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.setNeutralButton(R.string.device_add_no_device, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // AlertDialog buttons dismiss the dialog after their listener returns, so this one
                // closes it too once the state has handled the click.
                getCurrentState().onNoDeviceClick();
            }
        });
        return dialogBuilder.create();
    }

    @Override
    @NonNull
    protected AbstractAddDeviceState getInitialState() {
        return new AddDeviceScanningState();
    }

    public void showLoading() {
        // Posted to the view's queue so it runs on the UI thread; showLoading then hideLoading
        // stay in call order, so the spinner ends hidden.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    public void hideLoading() {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void updateData(@NonNull List<ITagDevice> devices) {
        devicesAdapter.setData(devices);
    }

    public void setEmptyViewVisibility(boolean visible) {
        // GONE, unlike INVISIBLE, also frees the view's space in the layout.
        devicesEmptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setListVisibility(boolean visible) {
        swipeRefreshLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.devices_empty_view_refresh_button)
    public void onRefreshClick() {
        // Same path as a swipe refresh, for the button shown in the empty view.
        getCurrentState().onRefresh();
    }

    public DeviceContext getDeviceContext() {
        return deviceContext;
    }
}
