package pl.garrebex.lokalizator.screen.alarm;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.garrebex.lokalizator.R;

public class AlarmActivity_ViewBinding implements Unbinder {
  private AlarmActivity target;

  private View turnOffButton;

  @UiThread
  public AlarmActivity_ViewBinding(AlarmActivity target) {
    // The window's decor view is used as the root in which the views are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmActivity_ViewBinding(final AlarmActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the field name in the message if the layout lacks the id or the view
    // has another type.
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.alarm_message_text_view, "field 'messageTextView'", TextView.class);
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.alarm_avatar_image_view, "field 'avatarImageView'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.alarm_turn_off_button, "field 'turnOffButton' and method 'onTurnOffClick'");
    target.turnOffButton = Utils.castView(view, R.id.alarm_turn_off_button, "field 'turnOffButton'", Button.class);
    // Kept so unbind can remove the click listener.
    turnOffButton = view;
    // Repeated taps in quick succession trigger onTurnOffClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTurnOffClick();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTextView = null;
    target.avatarImageView = null;
    target.turnOffButton = null;

    // Clearing the listener stops the button from holding the activity after unbind.
    turnOffButton.setOnClickListener(null);
    turnOffButton = null;
  }
}
