/*
 * ButterKnife binding for the add-device dialog: the constructor looks up the three annotated
 * views and wires the empty-view refresh button to onRefreshClick, and unbind undoes all of it
 * once.
 */
package pl.garrebex.lokalizator.screen.device.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.garrebex.lokalizator.R;

public class AddDeviceDialogFragment_ViewBinding implements Unbinder {
  private AddDeviceDialogFragment target;

  private View refreshButtonView;

  @UiThread
  public AddDeviceDialogFragment_ViewBinding(final AddDeviceDialogFragment target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, when the id is absent or the view has another
    // type.
    target.devicesRecyclerView = Utils.findRequiredViewAsType(source, R.id.device_add_recycler_view, "field 'devicesRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.device_add_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.devicesEmptyView = Utils.findRequiredView(source, R.id.devices_empty_view_root, "field 'devicesEmptyView'");
    View view;
    view = Utils.findRequiredView(source, R.id.devices_empty_view_refresh_button, "method 'onRefreshClick'");
    refreshButtonView = view;
    // A debouncing listener drops clicks repeated in quick succession, so one tap triggers a
    // single refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceDialogFragment target = this.target;
    // A second unbind fails because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.devicesRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.devicesEmptyView = null;

    // The listener is removed so the button no longer keeps the dialog reachable.
    refreshButtonView.setOnClickListener(null);
    refreshButtonView = null;
  }
}
