package pl.garrebex.lokalizator.screen.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.screen.camera.widget.CameraView;

@SuppressWarnings("ALL")
public class CameraActivity_ViewBinding implements Unbinder {
  private CameraActivity target;

  private View switchButton;

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or wrong type fails here with the quoted field name in the message.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", CameraView.class);
    view = Utils.findRequiredView(source, R.id.camera_switch_button, "method 'onSwitchClick'");
    switchButton = view;
    // The debouncing listener drops repeated taps that arrive close together, so a quick double
    // tap switches the camera only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraActivity target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraView = null;

    // The listener is cleared so the button no longer holds the activity through the anonymous
    // listener.
    switchButton.setOnClickListener(null);
    switchButton = null;
  }
}
