package pl.garrebex.lokalizator.screen.location_history.list;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.domain.location_history.ui.LocationHistoryViewModel;
import pl.garrebex.lokalizator.screen.location_history.list.state.AbstractLocationHistoryListState;
import pl.garrebex.lokalizator.screen.location_history.list.state.FindMeLocationHistoryListIdleState;
import pl.garrebex.lokalizator.screen.location_history.list.state.SignalLossLocationHistoryListIdleState;
import pl.garrebex.lokalizator.screen.location_history.map.LocationHistoryMapFragment;
import pl.garrebex.lokalizator.util.stateable.StateableFragment;

/**
 * The entries of one location history as a list, shown in the map fragment's child container; a
 * row opens its entry.
 */
public class LocationHistoryListFragment extends StateableFragment<AbstractLocationHistoryListState>
        implements LocationHistoryAdapter.Callback {

    public static final String TAG = "LocationHistoryListFragment";

    /**
     * Argument key for the history kind, read to pick the initial state.
     */
    private static final String KEY_FIND_ME = "find_me";

    @BindView(R.id.location_history_list_title_text_view)
    TextView titleTextView;

    @BindView(R.id.location_history_list_recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.location_history_list_empty_view)
    View emptyView;

    private LocationHistoryAdapter adapter;

    /**
     * @param findMe true for the find-me history, false for the signal-loss history
     */
    public static LocationHistoryListFragment getInstance(boolean findMe) {
        LocationHistoryListFragment fragment = new LocationHistoryListFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_FIND_ME, findMe);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_history_list, container, false);
        ButterKnife.bind(this, view);

        // The adapter is made with the view, so a rebuilt view starts with a fresh, empty adapter
        // until the state supplies data.
        adapter = new LocationHistoryAdapter(getContext());
        adapter.setCallback(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @NonNull
    @Override
    protected AbstractLocationHistoryListState getInitialState() {
        // Needs the arguments set by getInstance. Without the flag, the find-me history is chosen.
        return getArguments().getBoolean(KEY_FIND_ME, true)
                ? new FindMeLocationHistoryListIdleState()
                : new SignalLossLocationHistoryListIdleState();
    }

    /**
     * Assumes the parent is a LocationHistoryMapFragment: any other parent fails the cast, and
     * with no parent this returns null.
     */
    public LocationHistoryMapFragment getLocationHistoryMapFragment() {
        return (LocationHistoryMapFragment) getParentFragment();
    }

    public void setTitle(@StringRes int titleRes) {
        titleTextView.setText(titleRes);
    }

    /**
     * Shows the rows, or the empty view when there are none.
     */
    public void updateData(@NonNull List<LocationHistoryViewModel> viewModels) {
        adapter.setData(viewModels);
        // Toggled together, so exactly one of list and empty view is visible.
        recyclerView.setVisibility(viewModels.isEmpty() ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(viewModels.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLocationHistoryClick(LocationHistoryViewModel viewModel) {
        getCurrentState().onLocationHistoryClick(viewModel);
    }
}
