package pl.garrebex.lokalizator.screen.location_history.single;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.domain.location_history.ui.LocationHistoryViewModel;
import pl.garrebex.lokalizator.screen.location_history.map.LocationHistoryMapFragment;
import pl.garrebex.lokalizator.screen.location_history.single.state.AbstractSingleLocationHistoryState;
import pl.garrebex.lokalizator.screen.location_history.single.state.FindMeLocationHistoryIdleState;
import pl.garrebex.lokalizator.screen.location_history.single.state.SignalLossLocationHistoryIdleState;
import pl.garrebex.lokalizator.util.stateable.StateableFragment;

/**
 * One location history entry, shown in the map fragment's child container, with a control that
 * removes it.
 */
public class SingleLocationHistoryFragment extends StateableFragment<AbstractSingleLocationHistoryState> {

    public static final String TAG = "SingleLocationHistoryFragment";

    private static final String KEY_FIND_ME = "find_me";
    private static final String KEY_ID = "id";

    @BindView(R.id.location_history_single_avatar_image_view)
    CircleImageView avatarImageView;

    @BindView(R.id.location_history_single_name_text_view)
    TextView nameTextView;

    @BindView(R.id.location_history_single_address_text_view)
    TextView addressTextView;

    @BindView(R.id.location_history_single_timestamp_text_view)
    TextView timestampTextView;

    /**
     * @param findMe true for an entry of the find-me history, false for the signal-loss history
     */
    public static SingleLocationHistoryFragment getInstance(boolean findMe, @NonNull String id) {
        SingleLocationHistoryFragment fragment = new SingleLocationHistoryFragment();
        Bundle args = new Bundle();
        // Both values go in the arguments bundle, so the fragment can rebuild its state after
        // being recreated.
        args.putBoolean(KEY_FIND_ME, findMe);
        args.putString(KEY_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_history_single, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @NonNull
    @Override
    protected AbstractSingleLocationHistoryState getInitialState() {
        String id = getArguments().getString(KEY_ID, "");
        // A missing flag counts as the find-me history.
        return getArguments().getBoolean(KEY_FIND_ME, true)
                ? new FindMeLocationHistoryIdleState(id)
                : new SignalLossLocationHistoryIdleState(id);
    }

    public LocationHistoryMapFragment getLocationHistoryMapFragment() {
        // Valid only while hosted in the map fragment's child container. With any other parent the
        // cast fails.
        return (LocationHistoryMapFragment) getParentFragment();
    }

    public void showLocationHistory(@NonNull LocationHistoryViewModel viewModel) {
        nameTextView.setText(viewModel.getName());
        addressTextView.setText(viewModel.getAddress());
        timestampTextView.setText(viewModel.getTimestamp());
        if (viewModel.getAvatar() != null) {
            Picasso.with(getContext())
                    .load("file://" + viewModel.getAvatar().toString())
                    .noFade()
                    .placeholder(R.drawable.ic_itag_circle_green)
                    .into(avatarImageView);
        } else {
            avatarImageView.setImageResource(R.drawable.ic_itag_circle_green);
        }
    }

    @OnClick(R.id.location_history_single_remove_button)
    public void onRemoveClick() {
        getCurrentState().onRemoveClick();
    }
}
