package pl.garrebex.lokalizator.screen.location_history.list;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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
import pl.garrebex.lokalizator.util.BaseAdapter;

/**
 * Rows of location history entries: avatar, name, address and time. A tap on a row goes to the
 * Callback; with none set it does nothing.
 */
class LocationHistoryAdapter extends BaseAdapter<LocationHistoryAdapter.ViewHolder, LocationHistoryViewModel> {
    private final Context context;
    private Callback callback;

    /**
     * The context is kept for Picasso loads. Rows are inflated from the parent's context instead.
     */
    LocationHistoryAdapter(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_location_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        LocationHistoryViewModel viewModel = getAtPosition(position);
        viewHolder.nameTextView.setText(viewModel.getName());
        viewHolder.addressTextView.setText(viewModel.getAddress());
        viewHolder.timestampTextView.setText(viewModel.getTimestamp());
        // A null avatar gets the default icon directly. Otherwise the file is loaded, with the
        // same icon as placeholder.
        if (viewModel.getAvatar() != null) {
            Picasso.with(context)
                    .load("file://" + viewModel.getAvatar().toString())
                    .noFade()
                    .placeholder(R.drawable.ic_itag_circle_green)
                    .into(viewHolder.avatarImageView);
        } else {
            // Set explicitly because view holders are reused. Without it, a row would keep the
            // previous entry's avatar.
            viewHolder.avatarImageView.setImageResource(R.drawable.ic_itag_circle_green);
        }
    }

    /**
     * Replaces any earlier callback; only one receives clicks.
     */
    void setCallback(@NonNull Callback callback) {
        this.callback = callback;
    }

    /**
     * Non-static so a click can reach the adapter's callback and data.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.location_history_list_item_avatar_image_view) CircleImageView avatarImageView;
        @BindView(R.id.location_history_list_item_name_text_view) TextView nameTextView;
        @BindView(R.id.location_history_list_item_address_text_view) TextView addressTextView;
        @BindView(R.id.location_history_list_item_timestamp_text_view) TextView timestampTextView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The entry is looked up by the holder's adapter position at click time, not the position
         * it was bound at.
         */
        @OnClick(R.id.location_history_list_item) public void onLocationHistoryClick() {
            if (callback != null) {
                callback.onLocationHistoryClick(getAtPosition(getAdapterPosition()));
            }
        }
    }

    interface Callback {
        void onLocationHistoryClick(LocationHistoryViewModel viewModel);
    }
}
