package pl.garrebex.lokalizator.screen.device.unlock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import pl.garrebex.lokalizator.R;

/**
 * Tells the user that a tag missing from the list of allowed tags cannot be added.
 */
public class UnlockDeviceDialogFragment extends DialogFragment {

    public static final String TAG = UnlockDeviceDialogFragment.class.getSimpleName();

    public static UnlockDeviceDialogFragment getInstance() {
        return new UnlockDeviceDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built fresh from resources each time the dialog is created, so there is no state to save
        // across recreation. getActivity is non-null here because the fragment is attached.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.device_unlock_title);
        dialogBuilder.setMessage(R.string.device_unlock_message);
        dialogBuilder.setPositiveButton(R.string.device_unlock_close, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return dialogBuilder.create();
    }
}
