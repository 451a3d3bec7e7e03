package pl.garrebex.lokalizator.screen.audio_recorder;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.garrebex.lokalizator.R;

@SuppressWarnings("ALL")
public final class AudioRecorderActivity_ViewBinding implements Unbinder {
  private AudioRecorderActivity target;

  private View stopButton;

  @UiThread
  public AudioRecorderActivity_ViewBinding(AudioRecorderActivity target) {
    // Looks views up under the window's decor view, so the layout must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioRecorderActivity_ViewBinding(final AudioRecorderActivity target, View source) {
    this.target = target;

    View view;
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.audio_recorder_icon_image_view, "field 'iconImageView'", ImageView.class);
    // Stored so unbind() can detach the click listener; the click goes through the current state,
    // not the recorder directly.
    view = Utils.findRequiredView(source, R.id.audio_recorder_stop_button, "method 'onStopClick'");
    stopButton = view;
    // The debouncing listener drops repeated taps that arrive close together, so one stop click is
    // not handled twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStopClick();
      }
    });
  }

  @Override
  public void unbind() {
    AudioRecorderActivity target = this.target;
    // A second unbind() throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;

    stopButton.setOnClickListener(null);
    stopButton = null;
  }
}
