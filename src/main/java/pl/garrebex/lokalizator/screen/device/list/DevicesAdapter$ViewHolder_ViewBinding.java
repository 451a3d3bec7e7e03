/*
 * Binds a device list row to its holder: the constructor finds each required view inside the row's
 * root view and stores it in the holder's fields. It also attaches click listeners to the alarm
 * container, the connect container and the row root, forwarding to onDeviceAlarmClick,
 * onDeviceConnectClick and onDeviceClick. unbind reverses this by clearing the holder's fields and
 * detaching the three listeners. It may run only once per binding.
 */
package pl.garrebex.lokalizator.screen.device.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.garrebex.lokalizator.R;

public class DevicesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; unbind sets it to null, which marks the bindings as cleared.
   */
  private DevicesAdapter.ViewHolder target;

  /**
   * The click-bearing views are kept here so unbind can detach their listeners; the row root has
   * no holder field, so deviceClickView is its only reference.
   */
  private View alarmButtonContainerClickView;

  private View connectButtonContainerClickView;

  private View deviceClickView;

  @UiThread
  public DevicesAdapter$ViewHolder_ViewBinding(final DevicesAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when the view is absent or of
    // another type.
    target.avatarDefaultDisconnectedImageView = Utils.findRequiredViewAsType(source, R.id.device_list_item_avatar_default_disconnected_image_view, "field 'avatarDefaultDisconnectedImageView'", ImageView.class);
    target.avatarDefaultConnectedImageView = Utils.findRequiredViewAsType(source, R.id.device_list_item_avatar_default_connected_image_view, "field 'avatarDefaultConnectedImageView'", ImageView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.device_list_item_avatar_image_view, "field 'avatarImageView'", CircleImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.device_list_item_name_text_view, "field 'nameTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_list_item_alarm_button_container, "field 'alarmButtonContainer' and method 'onDeviceAlarmClick'");
    target.alarmButtonContainer = view;
    alarmButtonContainerClickView = view;
    // The debouncing listener swallows clicks arriving in quick succession, so a double tap yields
    // a single onDeviceAlarmClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceAlarmClick();
      }
    });
    target.alarmTextView = Utils.findRequiredViewAsType(source, R.id.device_list_item_alarm_text_view, "field 'alarmTextView'", TextView.class);
    target.alarmImageView = Utils.findRequiredViewAsType(source, R.id.device_list_item_alarm_image_view, "field 'alarmImageView'", ImageView.class);
    target.alarmActiveImageView = Utils.findRequiredViewAsType(source, R.id.device_list_item_alarm_active_image_view, "field 'alarmActiveImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.device_list_item_connect_button_container, "field 'connectButtonContainer' and method 'onDeviceConnectClick'");
    target.connectButtonContainer = view;
    connectButtonContainerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceConnectClick();
      }
    });
    target.connectButtonTitleTextView = Utils.findRequiredViewAsType(source, R.id.device_list_item_connect_button_title_text_view, "field 'connectButtonTitleTextView'", TextView.class);
    // The row root is bound only for its click, not stored on the holder.
    view = Utils.findRequiredView(source, R.id.device_list_item, "method 'onDeviceClick'");
    deviceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicesAdapter.ViewHolder target = this.target;
    // A second unbind call fails here instead of dereferencing already-nulled click views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarDefaultDisconnectedImageView = null;
    target.avatarDefaultConnectedImageView = null;
    target.avatarImageView = null;
    target.nameTextView = null;
    target.alarmButtonContainer = null;
    target.alarmTextView = null;
    target.alarmImageView = null;
    target.alarmActiveImageView = null;
    target.connectButtonContainer = null;
    target.connectButtonTitleTextView = null;

    // Removing the listeners drops the anonymous classes that hold the holder, so the views no
    // longer reach it.
    alarmButtonContainerClickView.setOnClickListener(null);
    alarmButtonContainerClickView = null;
    connectButtonContainerClickView.setOnClickListener(null);
    connectButtonContainerClickView = null;
    deviceClickView.setOnClickListener(null);
    deviceClickView = null;
  }
}
