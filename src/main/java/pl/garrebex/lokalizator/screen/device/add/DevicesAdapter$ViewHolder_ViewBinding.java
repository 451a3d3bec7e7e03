/*
 * ButterKnife binding for a row of the add-device list: it sets the name and MAC address text
 * views on the holder and routes clicks on the add button container to the holder's onAddClick.
 */
package pl.garrebex.lokalizator.screen.device.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.garrebex.lokalizator.R;

public class DevicesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DevicesAdapter.ViewHolder target;

  private View addButtonContainerView;

  @UiThread
  public DevicesAdapter$ViewHolder_ViewBinding(final DevicesAdapter.ViewHolder target, View source) {
    this.target = target;

    // Missing ids or wrong view types throw, with the quoted field name in the message.
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.device_add_item_name_text_view, "field 'nameTextView'", TextView.class);
    target.macAddressTextView = Utils.findRequiredViewAsType(source, R.id.device_add_item_mac_address_text_view, "field 'macAddressTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.device_add_item_add_button_container, "method 'onAddClick'");
    addButtonContainerView = view;
    // Debounced, so a fast double tap is taken as one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicesAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.macAddressTextView = null;

    addButtonContainerView.setOnClickListener(null);
    addButtonContainerView = null;
  }
}
