package pl.garrebex.lokalizator.util;

import android.os.Handler;
import android.support.annotation.NonNull;

/**
 * Listener for click count in predefined interval. Is used to track series of clicks.
 *
 *
 */
public final class ClickDetector
{
    /**
     * Milliseconds of quiet after the last click before the series is reported.
     */
    private static final int CLICK_INTERVAL = 1000;

    private final Handler handler = new Handler();
    private int clicksNumber = 0;

    private final Runnable onClickDelayedRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            listener.onClick(clicksNumber);
            // The count is reset only after the listener returns, so clicks registered from inside
            // onClick are lost.
            clicksNumber = 0;
        }
    };

    private OnClickListener listener;


    public ClickDetector(@NonNull OnClickListener listener)
    {
        this.listener = listener;
    }


    /**
     * Notifies ClickDetector about a new click.
     */
    public void onClickOccurred()
    {
        clicksNumber++;

        // Each click restarts the wait, so three clicks 500 ms apart are reported once, 1000 ms
        // after the third, as 3.
        handler.removeCallbacks(onClickDelayedRunnable);
        handler.postDelayed(onClickDelayedRunnable, CLICK_INTERVAL);
    }


    public interface OnClickListener
    {
        /**
         * Notification sent after 1000ms of latest click.
         *
         * The click counter is reset, so can be immediately used
         * to track new clicks series. In other words, counter is set
         * to 0 exactly after this method invocation.
         *
         * @param clicksNumber number of consecutive clicks
         */
        void onClick(int clicksNumber);
    }
}
