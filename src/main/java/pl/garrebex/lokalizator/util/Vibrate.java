package pl.garrebex.lokalizator.util;

import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.NonNull;

/**
 * Vibrates device.
 *
 * Wraps {@link Vibrator} and holds number of started invocations
 * to clear resources after all vibrations will stop.
 */
public final class Vibrate
{
    private final Vibrator vibrator;
    /**
     * Vibrates for 500 ms, pauses for 500 ms, and repeats from index 0 until cancelled.
     */
    private final long[] pattern = {0, 500, 500};
    /**
     * Counts start() calls not yet matched by stop(); the vibration is cancelled only when it
     * falls back to 0.
     */
    private int counter;


    public Vibrate(@NonNull Context context)
    {
        this.counter = 0;
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }


    public void start()
    {
        counter++;
        // Every start() restarts the repeating pattern, even while it is already running.
        vibrator.vibrate(pattern, 0);
    }


    public void stop()
    {
        // Extra stop() calls are ignored so the counter never goes below zero.
        if (counter == 0)
        {
            return;
        }

        counter--;

        if (counter == 0)
        {
            vibrator.cancel();
        }
    }
}
