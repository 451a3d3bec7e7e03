/*
 * Shows Device rows in a RecyclerView and hands row rendering to a shared DeviceUI, which drives
 * each ViewHolder through its DeviceLayout methods. Row taps, connect and alarm presses, and a
 * leftward swipe are routed to an optional Callback supplied through setCallback. While no
 * callback is set, taps do nothing and rows cannot be swiped. Disconnecting uses swipe instead of
 * a button: an ItemTouchHelper attached in onAttachedToRecyclerView asks canDisconnect per row and
 * paints a red strip with a close icon behind a row being swiped.
 */
package pl.garrebex.lokalizator.screen.device.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.domain.device.model.Device;
import pl.garrebex.lokalizator.domain.device.ui.DeviceUI;
import pl.garrebex.lokalizator.util.BaseAdapter;

class DevicesAdapter extends BaseAdapter<DevicesAdapter.ViewHolder, Device> {
    private final Context context;
    private final DeviceUI deviceUI;
    /**
     * Stays null until setCallback runs; every use checks for null first.
     */
    private Callback callback;

    DevicesAdapter(@NonNull Context context) {
        // Set in the constructor, before any observer registers, because RecyclerView rejects
        // changing stable ids once the adapter has observers.
        setHasStableIds(true);

        this.context = context;
        // One renderer is shared by all rows.
        this.deviceUI = new DeviceUI();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // These constructor flags are overridden per row by getMovementFlags below.
        ItemTouchHelper.SimpleCallback swipeTouchHelperCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.START) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false; // Do nothing
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The position is read when the swipe completes, so it reflects the row's current
                // place in the data.
                Device device = getAtPosition(viewHolder.getAdapterPosition());

                if (callback != null) {
                    callback.onDisconnectClick(device);
                }
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                Device device = getAtPosition(viewHolder.getAdapterPosition());
                // With no callback, or when canDisconnect returns false, the swipe flag is 0 and
                // the row cannot be swiped.
                int swipeFlag = callback != null && callback.canDisconnect(device) ? ItemTouchHelper.START : 0;
                return makeMovementFlags(0, swipeFlag);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Draws a red background with a close icon behind a row swiped to the left
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    float height = (float) itemView.getBottom() - itemView.getTop();
                    // The icon square is one third of the row height; for a 90px row, width is 30,
                    // so the icon spans right-60 to right-30 horizontally and top+30 to bottom-30
                    // vertically.
                    float width = height / 3;

                    // dX is negative while the row moves toward the start; the background runs
                    // from right+dX to the right edge, e.g. dX=-200 paints a 200px strip.
                    if (dX < 0) {
                        Paint p = new Paint();
                        p.setColor(ContextCompat.getColor(context, R.color.red));
                        RectF background = new RectF(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                        c.drawRect(background, p);

                        // The bitmap is scaled into iconDest because the source rectangle is null.
                        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_close_white_24dp);
                        RectF iconDest = new RectF(itemView.getRight() - 2 * width, itemView.getTop() + width, itemView.getRight() - width, itemView.getBottom() - width);
                        c.drawBitmap(icon, null, iconDest, p);
                    }
                }
                // super applies the dX translation to the row; the background was drawn first on
                // the recycler's canvas.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };

        // A new helper is attached each time the adapter is attached to a RecyclerView.
        new ItemTouchHelper(swipeTouchHelperCallback).attachToRecyclerView(recyclerView);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_device, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Device device = getAtPosition(position);
        // render calls back into the holder's DeviceLayout methods to set name, avatar and
        // buttons.
        deviceUI.render(context, device, viewHolder);
    }

    void setCallback(@NonNull Callback callback) {
        this.callback = callback;
    }

    /**
     * Non-static so it can reach context, callback and getAtPosition of the enclosing adapter.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements DeviceUI.DeviceLayout {
        @BindView(R.id.device_list_item_avatar_default_disconnected_image_view) ImageView avatarDefaultDisconnectedImageView;
        @BindView(R.id.device_list_item_avatar_default_connected_image_view) ImageView avatarDefaultConnectedImageView;
        @BindView(R.id.device_list_item_avatar_image_view) CircleImageView avatarImageView;
        @BindView(R.id.device_list_item_name_text_view) TextView nameTextView;
        @BindView(R.id.device_list_item_alarm_button_container) View alarmButtonContainer;
        @BindView(R.id.device_list_item_alarm_text_view) TextView alarmTextView;
        @BindView(R.id.device_list_item_alarm_image_view) ImageView alarmImageView;
        @BindView(R.id.device_list_item_alarm_active_image_view) ImageView alarmActiveImageView;
        @BindView(R.id.device_list_item_connect_button_container) View connectButtonContainer;
        @BindView(R.id.device_list_item_connect_button_title_text_view) TextView connectButtonTitleTextView;
        /**
         * Each holder has its own animation, so rows blink independently.
         */
        private Animation blinkAnimation;

        ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            // createBlinkAnimation assigns the field itself and returns that same object.
            blinkAnimation = createBlinkAnimation();
        }

        private Animation createBlinkAnimation() {
            // Fades from opaque to transparent in 300ms, then reverses, forever: one full blink
            // cycle takes 600ms.
            blinkAnimation = new AlphaAnimation(1.0f, 0.0f);
            blinkAnimation.setDuration(300);
            blinkAnimation.setInterpolator(new LinearInterpolator());
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            blinkAnimation.setRepeatMode(Animation.REVERSE);
            return blinkAnimation;
        }

        /**
         * Position is looked up at click time, so a recycled holder reports the device it
         * currently shows.
         */
        @OnClick(R.id.device_list_item) public void onDeviceClick() {
            if (callback != null) {
                Device device = getAtPosition(getAdapterPosition());
                callback.onDeviceClick(device);
            }
        }

        @OnClick(R.id.device_list_item_connect_button_container) public void onDeviceConnectClick() {
            if (callback != null) {
                Device device = getAtPosition(getAdapterPosition());
                callback.onConnectClick(device);
            }
        }

        @OnClick(R.id.device_list_item_alarm_button_container) public void onDeviceAlarmClick() {
            if (callback != null) {
                Device device = getAtPosition(getAdapterPosition());
                callback.onAlarmClick(device);
            }
        }

        @Override
        public void setName(String name) {
            nameTextView.setText(name);
        }

        /**
         * The MAC address is not displayed in this row.
         */
        @Override
        public void setMacAddress(String macAddress) {

        }

        @Override
        public void showDefaultConnectedAvatar() {
            avatarDefaultConnectedImageView.setVisibility(View.VISIBLE);
            avatarDefaultDisconnectedImageView.setVisibility(View.GONE);
            avatarImageView.setVisibility(View.GONE);
        }

        @Override
        public void showDefaultDisconnectedAvatar() {
            avatarDefaultConnectedImageView.setVisibility(View.GONE);
            avatarDefaultDisconnectedImageView.setVisibility(View.VISIBLE);
            avatarImageView.setVisibility(View.GONE);
        }

        @Override
        public void showCustomConnectedAvatar(Uri avatarUri) {
            Picasso.with(context)
                    .load("file://" + avatarUri.toString())
                    .noFade()
                    .placeholder(R.drawable.ic_itag_circle_green)
                    .into(avatarImageView);
            // An accent border marks connected; the disconnected variant below uses gray.
            avatarImageView.setBorderColor(ContextCompat.getColor(context, R.color.colorAccent));

            avatarDefaultConnectedImageView.setVisibility(View.GONE);
            avatarDefaultDisconnectedImageView.setVisibility(View.GONE);
            avatarImageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void showCustomDisconnectedAvatar(Uri avatarUri) {
            Picasso.with(context)
                    .load("file://" + avatarUri.toString())
                    .noFade()
                    .placeholder(R.drawable.ic_itag_circle_gray)
                    .into(avatarImageView);
            avatarImageView.setBorderColor(ContextCompat.getColor(context, R.color.gray));

            avatarDefaultConnectedImageView.setVisibility(View.GONE);
            avatarDefaultDisconnectedImageView.setVisibility(View.GONE);
            avatarImageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void showConnectButton(@StringRes int buttonTextResId) {
            // The resource id is resolved to text here.
            connectButtonTitleTextView.setText(context.getString(buttonTextResId));
            connectButtonContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideConnectButton() {
            connectButtonContainer.setVisibility(View.GONE);
        }

        @Override
        public void showDisconnectButton(@StringRes int buttonTextResId) {
            // Does nothing - uses swipe instead of button
        }

        @Override
        public void hideDisconnectButton() {
            // Does nothing - uses swipe instead of button
        }

        @Override
        public void showAlarmButton() {
            alarmButtonContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideAlarmButton() {
            alarmButtonContainer.setVisibility(View.GONE);
        }

        @Override
        public void animateAlarmButton() {
            alarmTextView.setTextColor(ContextCompat.getColor(context, R.color.red));
            alarmImageView.setVisibility(View.GONE);
            alarmActiveImageView.setVisibility(View.VISIBLE);
            // The static alarm icon is swapped for the active one, which starts blinking.
            alarmActiveImageView.startAnimation(blinkAnimation);
        }

        @Override
        public void hideAlarmButtonAnimation() {
            alarmTextView.setTextColor(ContextCompat.getColor(context, R.color.gray));
            alarmImageView.setVisibility(View.VISIBLE);
            alarmActiveImageView.setVisibility(View.GONE);
            // Clearing stops the infinite repeat, so a recycled holder does not keep blinking.
            alarmActiveImageView.clearAnimation();
        }
    }

    /**
     * Receives row actions with the Device at the row's current position; canDisconnect decides
     * whether a row may be swiped.
     */
    interface Callback {
        void onDeviceClick(Device device);

        void onConnectClick(Device device);

        void onDisconnectClick(Device device);

        boolean canDisconnect(Device device);

        void onAlarmClick(Device device);
    }
}
