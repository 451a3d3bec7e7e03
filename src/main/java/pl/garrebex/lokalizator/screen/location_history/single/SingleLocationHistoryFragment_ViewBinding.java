package pl.garrebex.lokalizator.screen.location_history.single;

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
 * Binds the single entry's views and its remove control; every view is required.
 */
public class SingleLocationHistoryFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind throws.
   */
  private SingleLocationHistoryFragment target;

  /**
   * Only the remove button is kept here: it has no fragment field, and its listener must be
   * removed on unbind.
   */
  private View removeButton;

  @UiThread
  public SingleLocationHistoryFragment_ViewBinding(final SingleLocationHistoryFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw, naming the field, when a view is absent or of another type.
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.location_history_single_avatar_image_view, "field 'avatarImageView'", CircleImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.location_history_single_name_text_view, "field 'nameTextView'", TextView.class);
    target.addressTextView = Utils.findRequiredViewAsType(source, R.id.location_history_single_address_text_view, "field 'addressTextView'", TextView.class);
    target.timestampTextView = Utils.findRequiredViewAsType(source, R.id.location_history_single_timestamp_text_view, "field 'timestampTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.location_history_single_remove_button, "method 'onRemoveClick'");
    removeButton = view;
    // Debounced listener: taps in quick succession run the removal once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleLocationHistoryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drop the fragment's view references so the old views can be freed.
    target.avatarImageView = null;
    target.nameTextView = null;
    target.addressTextView = null;
    target.timestampTextView = null;

    removeButton.setOnClickListener(null);
    removeButton = null;
  }
}
