package pl.garrebex.lokalizator.screen.device.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.garrebex.lokalizator.R;

/**
 * Binds the fragment's views and the two button clicks. Each id must be in the inflated layout, or
 * the constructor throws naming the field or method.
 */
public class DeviceListFragment_ViewBinding implements Unbinder {
  private DeviceListFragment target;

  /**
   * Both buttons are kept so unbind can remove their listeners.
   */
  private View refreshButtonView;

  private View addButtonView;

  @UiThread
  public DeviceListFragment_ViewBinding(final DeviceListFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.device_list_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.devicesRecyclerView = Utils.findRequiredViewAsType(source, R.id.device_list_recycler_view, "field 'devicesRecyclerView'", RecyclerView.class);
    target.devicesEmptyView = Utils.findRequiredView(source, R.id.devices_empty_view_root, "field 'devicesEmptyView'");
    view = Utils.findRequiredView(source, R.id.devices_empty_view_refresh_button, "method 'onRefreshClick'");
    refreshButtonView = view;
    // Debounced: further clicks before the next frame are ignored, so a double tap triggers one
    // refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_list_add_button, "method 'onAddDeviceClick'");
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddDeviceClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceListFragment target = this.target;
    // Unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.swipeRefreshLayout = null;
    target.devicesRecyclerView = null;
    target.devicesEmptyView = null;

    // The listeners hold the target, so they are removed to keep the fragment from staying
    // reachable through its views.
    refreshButtonView.setOnClickListener(null);
    refreshButtonView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
