package pl.garrebex.lokalizator.screen.location_history.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.garrebex.lokalizator.R;

/**
 * ButterKnife binding for LocationHistoryListFragment views; all are required.
 */
public class LocationHistoryListFragment_ViewBinding implements Unbinder {
  private LocationHistoryListFragment target;

  @UiThread
  public LocationHistoryListFragment_ViewBinding(LocationHistoryListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout. The typed lookups also throw if the
    // view is of another class.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.location_history_list_title_text_view, "field 'titleTextView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.location_history_list_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.location_history_list_empty_view, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationHistoryListFragment target = this.target;
    // Unbind may run only once; a second call throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
