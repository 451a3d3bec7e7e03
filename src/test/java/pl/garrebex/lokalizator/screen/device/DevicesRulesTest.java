package pl.garrebex.lokalizator.screen.device;

import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.screen.device.add.AddDeviceDialogFragment;
import pl.garrebex.lokalizator.screen.device.list.DeviceListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.garrebex.lokalizator.TagSim.adapter;

/**
 * Rules and error paths the devices tab rests on.
 */
public class DevicesRulesTest extends DevicesTabTestBase {

    private View listRoot() {
        return screen(DeviceListFragment.TAG).getView();
    }

    private RecyclerView list() {
        return listRoot().findViewById(R.id.device_list_recycler_view);
    }

    /**
     * Any active scan counts, whether the list or the add dialog started it.
     */
    private static boolean scanning() {
        return !shadowOf(adapter().getBluetoothLeScanner()).getActiveScans().isEmpty();
    }

    @Test
    public void scanThatCannotStartShowsItsToastAndTheEmptyView() {
        // Bluetooth is off before the tab opens, so the list's first scan fails at once.
        shadowOf(adapter()).setEnabled(false);
        openTab();
        assertEquals(app.getString(R.string.device_list_bluetooth_disabled), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(listRoot(), R.id.devices_empty_view_root));

        // The add dialog runs its own scan, which fails with its own message.
        click(listRoot().findViewById(R.id.device_list_add_button));
        DialogFragment dialog = (DialogFragment) screen(AddDeviceDialogFragment.TAG);
        assertEquals(app.getString(R.string.device_add_bluetooth_disabled), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(dialog.getDialog().getWindow().getDecorView(), R.id.devices_empty_view_root));
        click(((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));

        // Bluetooth is back on, so a failure now can only come from both location providers being
        // off.
        shadowOf(adapter()).setEnabled(true);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        click(listRoot().findViewById(R.id.devices_empty_view_refresh_button));
        assertEquals(app.getString(R.string.device_list_location_disabled), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(listRoot(), R.id.devices_empty_view_root));
        // A scan that fails to start leaves nothing registered with the scanner.
        assertFalse(scanning());
    }

    @Test
    public void scansStopWhenTheirScreenIsLeft() throws Exception {
        bind(MAC_A);
        openTab();
        click(listRoot().findViewById(R.id.device_list_add_button));
        DialogFragment dialog = (DialogFragment) screen(AddDeviceDialogFragment.TAG);
        // The list's scan keeps running under the dialog, so two scans are active together.
        assertEquals(2, shadowOf(adapter().getBluetoothLeScanner()).getActiveScans().size());
        click(((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertNull(screen(AddDeviceDialogFragment.TAG));
        // Closing the dialog stops only its own scan.
        assertEquals(1, shadowOf(adapter().getBluetoothLeScanner()).getActiveScans().size());

        // Opening a tag leaves the list screen, which must stop the list's scan too.
        click(row(list(), 0));
        assertFalse(scanning());
        // Ten seconds is a full list scan, so a scan restarted by a timer would show up here.
        waitSeconds(10);
        assertFalse(scanning());
    }

    @Test
    public void findMeAlarmAnimatesTheRowAndItsAlarmButtonCancelsIt() throws Exception {
        bind(MAC_A);
        client().connect(iTag(MAC_A));
        BluetoothGatt gatt = connectReady(MAC_A);
        openTab();
        assertFalse(shown(row(list(), 0), R.id.device_list_item_alarm_active_image_view));

        // Two presses in a row are the double press this test expects to raise the find me alarm.
        pressButton(gatt);
        pressButton(gatt);
        waitSeconds(1);
        assertTrue(shown(row(list(), 0), R.id.device_list_item_alarm_active_image_view));

        click(row(list(), 0).findViewById(R.id.device_list_item_alarm_button_container));
        assertFalse(shown(row(list(), 0), R.id.device_list_item_alarm_active_image_view));
        // Cancelling this alarm from the row sends no write to the tag.
        assertNull(shadowOf(gatt).getLatestWrittenBytes());
    }

    @Test
    public void connectPastTheConnectionLimitShowsToast() throws Exception {
        // All five tags are bound but only four connect, so the fifth connect is the first one
        // over the limit.
        for (int i = 0; i < 5; i++) {
            bind("C0:FF:EE:00:02:0" + i);
        }
        for (int i = 0; i < 4; i++) {
            client().connect(iTag("C0:FF:EE:00:02:0" + i));
        }
        openTab();
        for (int position = 0; position < 5; position++) {
            View row = row(list(), position);
            // Only rows still offering Connect are clicked, so connected rows are not toggled off.
            if (text(row, R.id.device_list_item_connect_button_title_text_view).equals(app.getString(R.string.device_connect))) {
                click(row.findViewById(R.id.device_list_item_connect_button_container));
            }
        }
        assertEquals(app.getString(R.string.device_list_maximum_devices_number_exceeded), ShadowToast.getTextOfLatestToast());
        assertTrue(iTag("C0:FF:EE:00:02:04").isDisconnected());
    }
}
