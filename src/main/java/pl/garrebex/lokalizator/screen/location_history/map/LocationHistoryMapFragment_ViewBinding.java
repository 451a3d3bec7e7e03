package pl.garrebex.lokalizator.screen.location_history.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;

import pl.garrebex.lokalizator.R;

/**
 * Binds the map fragment's views and its three controls; every view is required.
 */
public class LocationHistoryMapFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind throws.
   */
  private LocationHistoryMapFragment target;

  private View findMeButton;

  private View signalLossButton;

  /**
   * The list button has no field on the fragment, only a click handler. This reference is how
   * unbind removes that handler.
   */
  private View listButton;

  @UiThread
  public LocationHistoryMapFragment_ViewBinding(final LocationHistoryMapFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw, naming the field or method, when the id is absent or the view is of
    // another type.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.location_history_map_map_view, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.location_history_map_find_me_button, "field 'findMeButton' and method 'onFindMeClick'");
    target.findMeButton = view;
    findMeButton = view;
    // Debounced listener: taps in quick succession run the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFindMeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.location_history_map_signal_loss_button, "field 'signalLossButton' and method 'onSignalLossClick'");
    target.signalLossButton = view;
    signalLossButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignalLossClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.location_history_map_list_button, "method 'onListClick'");
    listButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onListClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationHistoryMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drop the fragment's view references so the old views can be freed. The listeners below are
    // removed through the references held here.
    target.mapView = null;
    target.findMeButton = null;
    target.signalLossButton = null;

    findMeButton.setOnClickListener(null);
    findMeButton = null;
    signalLossButton.setOnClickListener(null);
    signalLossButton = null;
    listButton.setOnClickListener(null);
    listButton = null;
  }
}
