/*
 * Turns a latitude/longitude pair into one comma-separated address string using the platform
 * Geocoder. It returns null when there is no connected network, when there is no result, or when
 * an IOException occurs. decode runs the network check, asks for at most one address and hands it
 * to formatAddress. GetAddressAsyncTask calls decode off the main thread and passes the string to
 * its ResultListener in onPostExecute.
 */
package pl.garrebex.lokalizator.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import pl.garrebex.lokalizator.domain.location.entity.Location;

/**
 * Translates location coordinates to adress position.
 *
 * Is is quite expensive operation. It has to be run on background thread,
 * and the most reliable way is to use {@link GetAddressAsyncTask}.
 */
public class AddressGeoCoder
{
    private final Geocoder geocoder;
    private final Context context;


    public AddressGeoCoder(@NonNull Context context)
    {
        this.context = context;
        this.geocoder = new Geocoder(context, Locale.getDefault());
    }


    @WorkerThread
    @Nullable
    public String decode(double latitude, double longitude)
    {
        // Checked first so no lookup is attempted offline; the caller gets the same null as for a
        // failed lookup.
        if (!isInternetConnection(context))
        {
            return null;
        }

        try
        {
            // A max-results value of 1 means only the first match is ever formatted.
            List<Address> listAddresses =
                    geocoder.getFromLocation(latitude, longitude, 1);

            // An empty or null list falls through to the final null, just like a caught
            // IOException.
            if (listAddresses != null && listAddresses.size() != 0)
            {
                Address address = listAddresses.get(0);

                return formatAddress(address);
            }
        }
        catch (IOException ignored)
        {
        }

        return null;
    }


    private String formatAddress(Address address)
    {
        StringBuilder stringBuilder = new StringBuilder();

        int maxAddressLineIndex = address.getMaxAddressLineIndex();

        // getMaxAddressLineIndex is inclusive, hence the <=; it is -1 when there are no lines, so
        // the loop then does not run.
        for (int i = 0; i <= maxAddressLineIndex; i++)
        {
            String addressLine = address.getAddressLine(i);

            if (StringUtil.notEmpty(addressLine))
            {
                stringBuilder.append(addressLine).append(", ");
            }
        }

        // Each kept line is followed by ", ", so the last two characters are cut. For example, the
        // lines "Main St 1" and "Warsaw" give "Main St 1, Warsaw". With no non-empty lines the
        // result is "" rather than null.
        return stringBuilder.length() > 0
                ? stringBuilder.substring(0, stringBuilder.length() - 2)
                : "";
    }


    private static boolean isInternetConnection(Context context)
    {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Calculates address in background and passes the result
     * to {@link ResultListener}.
     *
     * Callback is executed on MainThread.
     */
    public static final class GetAddressAsyncTask
            extends AsyncTask<Location, Void, String>
    {
        private final AddressGeoCoder addressGeoCoder;
        private ResultListener listener;

        public GetAddressAsyncTask(
                @NonNull AddressGeoCoder addressGeoCoder,
                @NonNull ResultListener listener)
        {
            this.addressGeoCoder = addressGeoCoder;
            this.listener = listener;
        }


        @Override
        protected
        @Nullable
        String doInBackground(Location... params)
        {
            // Only the first Location passed to execute is decoded.
            return addressGeoCoder.decode(params[0].latitude, params[0].longitude);
        }


        @Override
        protected void onPostExecute(String resultAddress)
        {
            listener.onAddressResult(resultAddress);
            // The listener is called once per task; nulling it afterwards drops the task's
            // reference to it.
            listener = null;
        }


        public interface ResultListener
        {
            void onAddressResult(@Nullable String address);
        }
    }
}
