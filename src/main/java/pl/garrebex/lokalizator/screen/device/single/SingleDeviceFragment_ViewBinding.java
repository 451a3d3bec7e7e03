/*
 * Connects a SingleDeviceFragment to its inflated layout. The constructor looks up each view by
 * resource id, stores it in the fragment's fields, and sends clicks on five buttons to the
 * fragment's handler methods. The binding keeps its own references to the five clicked views so
 * that unbind can remove their listeners later. Construction must run on the UI thread. unbind may
 * be called only once, because the second call finds the target already cleared and fails.
 */
package pl.garrebex.lokalizator.screen.device.single;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import mehdi.sakout.fancybuttons.FancyButton;

import pl.garrebex.lokalizator.R;

public class SingleDeviceFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null value here is how a repeated unbind is detected.
   */
  private SingleDeviceFragment target;

  /**
   * These five View fields hold the clicked views, untyped and apart from the fragment's fields.
   * This lets unbind remove the listeners even after the fragment's own fields are cleared.
   */
  private View connectButton;

  private View disconnectButton;

  private View alarmButton;

  private View removeButton;

  private View settingsButton;

  @UiThread
  public SingleDeviceFragment_ViewBinding(final SingleDeviceFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source. The AsType variant also fails
    // when the view is not of the given class, and the quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.avatarDefaultConnectedImageView = Utils.findRequiredViewAsType(source, R.id.device_single_avatar_default_connected_image_view, "field 'avatarDefaultConnectedImageView'", ImageView.class);
    target.avatarDefaultDisconnectedImageView = Utils.findRequiredViewAsType(source, R.id.device_single_avatar_default_disconnected_image_view, "field 'avatarDefaultDisconnectedImageView'", ImageView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.device_single_avatar_image_view, "field 'avatarImageView'", CircleImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.device_single_name_text_view, "field 'nameTextView'", TextView.class);
    // The container is bound as a plain View because no narrower type is requested.
    target.macAddressContainer = Utils.findRequiredView(source, R.id.device_single_mac_address_container, "field 'macAddressContainer'");
    target.macAddressTextView = Utils.findRequiredViewAsType(source, R.id.device_single_mac_address_text_view, "field 'macAddressTextView'", TextView.class);
    // Each button is looked up once, cast for the fragment's typed field, and kept untyped here
    // for unbinding. The debouncing listener ignores rapid repeat clicks before calling the
    // handler.
    view = Utils.findRequiredView(source, R.id.device_single_connect_button, "field 'connectButton' and method 'onConnectClick'");
    target.connectButton = Utils.castView(view, R.id.device_single_connect_button, "field 'connectButton'", FancyButton.class);
    connectButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConnectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_single_disconnect_button, "field 'disconnectButton' and method 'onDisconnectClick'");
    target.disconnectButton = Utils.castView(view, R.id.device_single_disconnect_button, "field 'disconnectButton'", FancyButton.class);
    disconnectButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisconnectClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_single_alarm_button, "field 'alarmButton' and method 'onAlarmClick'");
    target.alarmButton = Utils.castView(view, R.id.device_single_alarm_button, "field 'alarmButton'", FancyButton.class);
    alarmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAlarmClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_single_remove_button, "field 'removeButton' and method 'onRemoveClick'");
    target.removeButton = Utils.castView(view, R.id.device_single_remove_button, "field 'removeButton'", FancyButton.class);
    removeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveClick();
      }
    });
    // The settings button has no fragment field, so only its click is bound and the fragment
    // cannot reach this view through the binding.
    view = Utils.findRequiredView(source, R.id.device_single_settings_button, "method 'onSettingsClick'");
    settingsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleDeviceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks the binding as spent before any field is touched.
    this.target = null;

    // Nulling the fragment's view fields drops its references to the view hierarchy while the
    // fragment object itself remains.
    target.toolbar = null;
    target.avatarDefaultConnectedImageView = null;
    target.avatarDefaultDisconnectedImageView = null;
    target.avatarImageView = null;
    target.nameTextView = null;
    target.macAddressContainer = null;
    target.macAddressTextView = null;
    target.connectButton = null;
    target.disconnectButton = null;
    target.alarmButton = null;
    target.removeButton = null;

    // Listeners are removed from the saved views because each one holds the fragment through the
    // captured target.
    connectButton.setOnClickListener(null);
    connectButton = null;
    disconnectButton.setOnClickListener(null);
    disconnectButton = null;
    alarmButton.setOnClickListener(null);
    alarmButton = null;
    removeButton.setOnClickListener(null);
    removeButton = null;
    settingsButton.setOnClickListener(null);
    settingsButton = null;
  }
}
