/*
 * RecyclerView adapter for the add-device list: each row shows a device's name and MAC address,
 * and a tap on its add button passes that ITagDevice to the listener the dialog sets.
 */
package pl.garrebex.lokalizator.screen.device.add;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.itag.ITagDevice;
import pl.garrebex.lokalizator.util.BaseAdapter;

class DevicesAdapter extends BaseAdapter<DevicesAdapter.ViewHolder, ITagDevice> {

    private OnAddClickListener listener;

    @Override
    public DevicesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated against the parent for its layout params but not attached, since RecyclerView
        // adds the row itself.
        View view = inflater.inflate(R.layout.list_item_device_add, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DevicesAdapter.ViewHolder holder, int position) {
        ITagDevice device = getAtPosition(position);
        holder.nameTextView.setText(device.getName());
        holder.macAddressTextView.setText(device.getMacAddress());
    }

    void setOnAddClickListener(@NonNull final OnAddClickListener listener) {
        this.listener = listener;
    }


    /**
     * Non-static so it can read the adapter's items and listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.device_add_item_name_text_view)
        TextView nameTextView;

        @BindView(R.id.device_add_item_mac_address_text_view)
        TextView macAddressTextView;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.device_add_item_add_button_container)
        public void onAddClick() {
            // getAdapterPosition gives the row's current place in the data, not the one from bind
            // time, so the tap maps to the device now shown.
            ITagDevice device = getAtPosition(getAdapterPosition());
            // With no listener set the tap is ignored.
            if (listener != null) listener.onAddClick(device);
        }
    }

    interface OnAddClickListener {
        void onAddClick(ITagDevice device);
    }
}
