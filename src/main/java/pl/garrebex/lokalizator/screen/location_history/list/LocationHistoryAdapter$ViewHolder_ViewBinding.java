package pl.garrebex.lokalizator.screen.location_history.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.garrebex.lokalizator.R;

/**
 * Binds one history row: the four views and the row click. A missing id in the row layout makes
 * the constructor throw, naming the field or method.
 */
public class LocationHistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocationHistoryAdapter.ViewHolder target;

  /**
   * The row is kept so unbind can remove its listener.
   */
  private View locationHistoryClickView;

  @UiThread
  public LocationHistoryAdapter$ViewHolder_ViewBinding(final LocationHistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.location_history_list_item_avatar_image_view, "field 'avatarImageView'", CircleImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.location_history_list_item_name_text_view, "field 'nameTextView'", TextView.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.location_history_list_item_address_text_view, "field 'addressTextView'", TextView.class);
    target.timestampTextView = Utils.findRequiredViewAsType(source, R.id.location_history_list_item_timestamp_text_view, "field 'timestampTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.location_history_list_item, "method 'onLocationHistoryClick'");
    locationHistoryClickView = view;
    // Debounced: further clicks in the same frame are dropped, so a double tap opens the entry
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationHistoryClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationHistoryAdapter.ViewHolder target = this.target;
    // Unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImageView = null;
    target.nameTextView = null;
    target.addressTextView = null;
    target.timestampTextView = null;

    // Removing the listener drops the view's reference to the view holder through the click
    // handler.
    locationHistoryClickView.setOnClickListener(null);
    locationHistoryClickView = null;
  }
}
