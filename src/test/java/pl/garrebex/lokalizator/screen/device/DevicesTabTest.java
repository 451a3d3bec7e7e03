package pl.garrebex.lokalizator.screen.device;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothGatt;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.itag.ITagDevice;
import pl.garrebex.lokalizator.itag.ITagService;
import pl.garrebex.lokalizator.screen.device.add.AddDeviceDialogFragment;
import pl.garrebex.lokalizator.screen.device.list.DeviceListFragment;
import pl.garrebex.lokalizator.screen.device.settings.DeviceSettingsFragment;
import pl.garrebex.lokalizator.screen.device.single.SingleDeviceFragment;
import pl.garrebex.lokalizator.screen.device.unlock.UnlockDeviceDialogFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.garrebex.lokalizator.TagSim.inRange;
import static pl.garrebex.lokalizator.TagSim.outOfRange;

/**
 * The five jobs of the devices tab, each reached from the bottom bar as a user reaches it.
 */
public class DevicesTabTest extends DevicesTabTestBase {

    private View listRoot() {
        return screen(DeviceListFragment.TAG).getView();
    }

    private RecyclerView list() {
        return listRoot().findViewById(R.id.device_list_recycler_view);
    }

    /**
     * The spinner stands for a running list scan.
     */
    private boolean refreshing() {
        return ((SwipeRefreshLayout) listRoot().findViewById(R.id.device_list_swipe_refresh_layout)).isRefreshing();
    }

    @Test
    public void listScansTenSecondsListsBoundAndFoundTagsAndScansAgain() throws Exception {
        bind(MAC_B);
        inRange(ITagDevice.ALARM_SERVICE, MAC_A);
        openTab();
        // Both the bound tag and the tag in range are listed while the scan is still running.
        assertTrue(refreshing());
        assertEquals(2, list().getAdapter().getItemCount());
        // Nine seconds and then one more: the scan is still running at nine and has ended by ten.
        waitSeconds(9);
        assertTrue(refreshing());
        waitSeconds(1);
        assertFalse(refreshing());
        assertTrue(shown(listRoot(), R.id.device_list_swipe_refresh_layout));

        // Pulling the list scans again; a scan that finds none ends on the empty view.
        outOfRange();
        // With nothing in range and no bound tag left, the next scan finds nothing.
        client().unbind(iTag(MAC_B));
        // A pull cannot be done by a click, so the listener is read from the support library's
        // private field; the field name has to match that library.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(
                listRoot().findViewById(R.id.device_list_swipe_refresh_layout), "mListener");
        pull.onRefresh();
        idle();
        assertTrue(refreshing());
        waitSeconds(10);
        // The empty view replaces the list only once the scan has ended with no tags.
        assertTrue(shown(listRoot(), R.id.devices_empty_view_root));
        assertFalse(shown(listRoot(), R.id.device_list_swipe_refresh_layout));

        // The empty view's button scans again.
        inRange(ITagDevice.ALARM_SERVICE, MAC_X);
        click(listRoot().findViewById(R.id.devices_empty_view_refresh_button));
        assertTrue(refreshing());
        assertFalse(shown(listRoot(), R.id.devices_empty_view_root));
        // Only the tag now in range is listed.
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void listRowConnectsTogglesAlarmDisconnectsOnSwipeAndOpensTheTag() throws Exception {
        bind(MAC_A);
        openTab();
        click(row(list(), 0).findViewById(R.id.device_list_item_connect_button_container));
        assertEquals(app.getString(R.string.device_connecting), text(row(list(), 0), R.id.device_list_item_connect_button_title_text_view));
        BluetoothGatt gatt = connect(MAC_A);
        // Once connected but before service discovery, the row shows neither the connect button
        // nor the alarm button.
        assertFalse(shown(row(list(), 0), R.id.device_list_item_connect_button_container));
        assertFalse(shown(row(list(), 0), R.id.device_list_item_alarm_button_container));
        discoverServices(gatt);
        assertTrue(shown(row(list(), 0), R.id.device_list_item_alarm_button_container));

        // The row is drawn again when the tag confirms the alarm.
        row(list(), 0).findViewById(R.id.device_list_item_alarm_button_container).performClick();
        // The looper has not run yet, so this sees the row before the tag's answer is handled.
        assertFalse(shown(row(list(), 0), R.id.device_list_item_alarm_active_image_view));
        idle();
        assertArrayEquals(new byte[]{2}, shadowOf(gatt).getLatestWrittenBytes());
        assertTrue(shown(row(list(), 0), R.id.device_list_item_alarm_active_image_view));

        // The ItemTouchHelper must stay the list's first item decoration; its callback is read by
        // the support library's private field name.
        ItemTouchHelper.Callback swipe = ReflectionHelpers.getField(list().getItemDecorationAt(0), "mCallback");
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(0);
        // Non-zero flags mean the row allows a swipe, which calling onSwiped directly would not
        // check.
        assertTrue(swipe.getMovementFlags(list(), holder) != 0);
        swipe.onSwiped(holder, ItemTouchHelper.START);
        idle();
        assertTrue(iTag(MAC_A).isDisconnected());

        // After the disconnect the bound tag is still listed at position 0.
        click(row(list(), 0));
        assertTrue(screen(SingleDeviceFragment.TAG).isVisible());
    }

    private AddDeviceDialogFragment openAddDialog() {
        click(listRoot().findViewById(R.id.device_list_add_button));
        return (AddDeviceDialogFragment) screen(AddDeviceDialogFragment.TAG);
    }

    /** The dialog's scan ends on the empty view; the test then allows the tag and scans again. */
    private RecyclerView allowAndRescan(AddDeviceDialogFragment dialog, String... macs) {
        waitSeconds(10);
        assertTrue(shown(dialog.getDialog().getWindow().getDecorView(), R.id.devices_empty_view_root));
        // The dialog lists only addresses in this set, so with the set empty the first scan ends
        // on the empty view.
        for (String mac : macs) {
            dialog.getDevicesMacAddresses().add(mac);
        }
        click(dialog.getDialog().findViewById(R.id.devices_empty_view_refresh_button));
        return dialog.getDialog().findViewById(R.id.device_add_recycler_view);
    }

    @Test
    public void addDialogListsAllowedUnboundTagsAddsOneAndOpensUnlockDialog() throws Exception {
        bind(MAC_B);
        // MAC_B is in range but already bound, and MAC_X is in range but not allowed, so only
        // MAC_A can be listed.
        inRange(ITagDevice.ALARM_SERVICE, MAC_A, MAC_B, MAC_X);
        openTab();
        AddDeviceDialogFragment dialog = openAddDialog();
        assertTrue(dialog.getDevicesMacAddresses().isEmpty());
        RecyclerView found = allowAndRescan(dialog, MAC_A, MAC_B);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals(MAC_A, text(row(found, 0), R.id.device_add_item_mac_address_text_view));

        click(row(found, 0).findViewById(R.id.device_add_item_add_button_container));
        assertTrue(client().isBound(iTag(MAC_A)));
        // Adding a tag also starts a connection to it.
        assertFalse(iTag(MAC_A).isDisconnected());
        assertNull(screen(AddDeviceDialogFragment.TAG));

        // Past the bound limit a toast says so.
        for (int i = 0; client().getBoundDevices().size() < 6; i++) {
            bind("C0:FF:EE:00:01:0" + i);
        }
        dialog = openAddDialog();
        found = allowAndRescan(dialog, MAC_X);
        click(row(found, 0).findViewById(R.id.device_add_item_add_button_container));
        assertEquals(app.getString(R.string.device_add_maximum_devices_number_exceeded), ShadowToast.getTextOfLatestToast());
        assertFalse(client().isBound(iTag(MAC_X)));

        dialog = openAddDialog();
        // The neutral button opens the unlock dialog in place of the add dialog.
        click(((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL));
        DialogFragment unlock = (DialogFragment) screen(UnlockDeviceDialogFragment.TAG);
        assertTrue(unlock.getDialog().isShowing());
        click(((AlertDialog) unlock.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(screen(UnlockDeviceDialogFragment.TAG));
    }

    /**
     * Rows are looked up by name, so the test does not depend on the order of the two tags.
     */
    private View listed(String name) {
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            if (name.equals(text(row(list(), i), R.id.device_list_item_name_text_view))) {
                return row(list(), i);
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void tagAddedAfterTheServiceStoppedShowsItsConnection() throws Exception {
        // Names are stored as JSON under each MAC before the app starts, so rows can be found by
        // those names.
        app.getSharedPreferences("device_settings", 0).edit().putString(MAC_A, "{\"name\":\"Klucze\"}")
                .putString(MAC_B, "{\"name\":\"Portfel\"}").commit();
        inRange(ITagDevice.ALARM_SERVICE, MAC_A, MAC_B);
        openTab();
        // The phone creates the service that the app started, and destroys it when the app stops it.
        ServiceController<ITagService> service = Robolectric.buildService(ITagService.class).create();
        // Neither tag is bound; both are listed because they are in range.
        assertEquals(2, list().getAdapter().getItemCount());
        click(row(allowAndRescan(openAddDialog(), MAC_A), 0).findViewById(R.id.device_add_item_add_button_container));
        connectReady(MAC_A);
        assertTrue(shown(listed("Klucze"), R.id.device_list_item_alarm_button_container));

        click(listed("Klucze"));
        click(screen(SingleDeviceFragment.TAG).getView().findViewById(R.id.device_single_disconnect_button));
        // Disconnecting the only connected tag makes the app stop the service.
        assertEquals(ITagService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The shadow only records the stop, so the controller destroys the instance as the phone
        // would.
        service.destroy();
        activity.onBackPressed();
        idle();

        click(row(allowAndRescan(openAddDialog(), MAC_B), 0).findViewById(R.id.device_add_item_add_button_container));
        connectReady(MAC_B);
        // A fresh service starts after MAC_B is already connected and ready; the row must still
        // show that connection.
        Robolectric.buildService(ITagService.class).create();
        assertTrue(iTag(MAC_B).isReady());
        assertFalse(shown(listed("Portfel"), R.id.device_list_item_connect_button_container));
        assertTrue(shown(listed("Portfel"), R.id.device_list_item_alarm_button_container));
    }

    @Test
    public void singleDeviceShowsTheTagAndItsButtonsAndRemovesIt() throws Exception {
        SharedPreferences settings = app.getSharedPreferences("device_settings", 0);
        settings.edit().putString(MAC_A, "{\"name\":\"Klucze\"}").commit();
        bind(MAC_A);
        openTab();
        click(row(list(), 0));
        View single = screen(SingleDeviceFragment.TAG).getView();
        assertEquals("Klucze", text(single, R.id.device_single_name_text_view));
        assertEquals(MAC_A, text(single, R.id.device_single_mac_address_text_view));
        // A disconnected tag shows the default disconnected avatar and only the connect and remove
        // buttons.
        assertTrue(shown(single, R.id.device_single_avatar_default_disconnected_image_view));
        assertTrue(shown(single, R.id.device_single_connect_button));
        assertFalse(shown(single, R.id.device_single_disconnect_button));
        assertFalse(shown(single, R.id.device_single_alarm_button));
        assertTrue(shown(single, R.id.device_single_remove_button));

        click(single.findViewById(R.id.device_single_connect_button));
        BluetoothGatt gatt = connect(MAC_A);
        assertTrue(shown(single, R.id.device_single_avatar_default_connected_image_view));
        assertFalse(shown(single, R.id.device_single_connect_button));
        assertTrue(shown(single, R.id.device_single_disconnect_button));
        assertFalse(shown(single, R.id.device_single_alarm_button));
        discoverServices(gatt);
        assertTrue(shown(single, R.id.device_single_alarm_button));
        click(single.findViewById(R.id.device_single_alarm_button));
        assertArrayEquals(new byte[]{2}, shadowOf(gatt).getLatestWrittenBytes());
        click(single.findViewById(R.id.device_single_disconnect_button));
        assertTrue(iTag(MAC_A).isDisconnected());
        assertTrue(shown(single, R.id.device_single_connect_button));

        click(single.findViewById(R.id.device_single_settings_button));
        assertNotNull(screen(DeviceSettingsFragment.TAG));
        activity.onBackPressed();
        idle();
        single = screen(SingleDeviceFragment.TAG).getView();
        click(single.findViewById(R.id.device_single_remove_button));
        assertFalse(client().isBound(iTag(MAC_A)));
        // Removing the tag also deletes its stored settings.
        assertFalse(settings.contains(MAC_A));
        assertNull(screen(SingleDeviceFragment.TAG));
        assertTrue(screen(DeviceListFragment.TAG).isVisible());
    }

    private PreferenceFragmentCompat openSettings() {
        click(row(list(), 0));
        click(screen(SingleDeviceFragment.TAG).getView().findViewById(R.id.device_single_settings_button));
        return settingsShown();
    }

    private PreferenceFragmentCompat settingsShown() {
        return (PreferenceFragmentCompat) screen(DeviceSettingsFragment.TAG).getChildFragmentManager()
                .findFragmentById(R.id.device_settings_fragment_container);
    }

    /** Delivers the gallery's result for the image with the given id to the open settings. */
    private void pickImage(String imageId) {
        // The authority must match the one in the URI delivered below.
        Robolectric.setupContentProvider(ImagesProvider.class, "test.images");
        // Reflection is used because onActivityResult is protected on the activity.
        ReflectionHelpers.callInstanceMethod(activity, "onActivityResult", ClassParameter.from(int.class, 234),
                ClassParameter.from(int.class, Activity.RESULT_OK),
                ClassParameter.from(Intent.class, new Intent().setData(Uri.parse("content://test.images/" + imageId))));
        idle();
    }

    private static void change(PreferenceFragmentCompat settings, String key, Object value) {
        // callChangeListener only runs the listener and stores nothing itself, so values seen
        // after reopening must have been saved by the app.
        settings.findPreference(key).callChangeListener(value);
        idle();
    }

    public static final class ImagesProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Image 1 is kept; any other was removed and has no row.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            // The "_data" column gives the file path; the avatar summary shows its file name.
            if ("1".equals(uri.getLastPathSegment())) {
                cursor.addRow(new Object[]{"/storage/emulated/0/DCIM/kot.jpg"});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void settingsStoreEachChangeAtOnceAndShowItAfterReopening() throws Exception {
        bind(MAC_A);
        openTab();
        PreferenceFragmentCompat settings = openSettings();
        assertEquals(app.getString(R.string.app_name), settings.findPreference("device_name").getSummary());
        Uri sound7 = Uri.parse("content://media/internal/audio/media/7");
        Uri sound8 = Uri.parse("content://media/internal/audio/media/8");
        // ShadowMediaPlayer needs info registered for every data source the app may play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound7), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound8), new ShadowMediaPlayer.MediaInfo(1000, 0));
        change(settings, "device_name", "Portfel");
        change(settings, "device_find_me_notification", false);
        change(settings, "device_find_me_location", false);
        change(settings, "device_find_me_sound", sound7.toString());
        change(settings, "device_signal_loss_notification", false);
        change(settings, "device_signal_loss_location", false);
        change(settings, "device_signal_loss_sound", sound8.toString());

        // Audio recording without the permissions falls back to find me with a toast.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        change(settings, "device_double_click_action", "1");
        // Dexter asks for permissions from its own activity, so it is built from the intent the
        // app started.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        // -1 is PERMISSION_DENIED, one for each of the two permissions.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        idle();
        assertEquals(app.getString(R.string.device_settings_audio_recording_permission_denied), ShadowToast.getTextOfLatestToast());

        // A picked image becomes the avatar.
        pickImage("1");

        activity.onBackPressed();
        idle();
        assertTrue(shown(screen(SingleDeviceFragment.TAG).getView(), R.id.device_single_avatar_image_view));
        click(screen(SingleDeviceFragment.TAG).getView().findViewById(R.id.device_single_settings_button));
        settings = settingsShown();
        assertEquals("Portfel", settings.findPreference("device_name").getSummary());
        assertEquals("kot.jpg", settings.findPreference("device_avatar").getSummary());
        // The fallback stores "0" in place of the "1" chosen above.
        assertEquals("0", ((android.support.v7.preference.ListPreference) settings.findPreference("device_double_click_action")).getValue());
        for (String key : new String[]{"device_find_me_notification", "device_find_me_location",
                "device_signal_loss_notification", "device_signal_loss_location"}) {
            assertFalse(key, ((android.support.v7.preference.TwoStatePreference) settings.findPreference(key)).isChecked());
        }
        Preference findMeSound = settings.findPreference("device_find_me_sound");
        assertFalse(findMeSound.isEnabled());
        // The chosen sounds are read through a private field, and the name must match the field.
        assertEquals(sound7, ReflectionHelpers.getField(findMeSound, "defaultRingtone"));
        assertEquals(sound8, ReflectionHelpers.getField(settings.findPreference("device_signal_loss_sound"), "defaultRingtone"));
    }

    @Test
    public void settingsShowRemovedSoundsAsNoneAndKeepTheAvatarWhenThePickedImageIsGone() throws Exception {
        app.getSharedPreferences("device_settings", 0).edit().putString(MAC_A, "{\"name\":\"Klucze\","
                + "\"find_me_sound\":\"content://media/internal/audio/media/98\","
                + "\"signal_loss_sound\":\"content://media/internal/audio/media/99\"}").commit();
        bind(MAC_A);
        openTab();
        PreferenceFragmentCompat settings = openSettings();
        // The stored sound URIs have no media behind them, so both sounds are shown as none.
        assertEquals(app.getString(R.string.device_settings_none), settings.findPreference("device_find_me_sound").getSummary());
        assertEquals(app.getString(R.string.device_settings_none), settings.findPreference("device_signal_loss_sound").getSummary());

        pickImage("2");
        // Image 2 has no row, so no avatar is set and the summary stays none.
        assertEquals(app.getString(R.string.device_settings_none), settings.findPreference("device_avatar").getSummary());
    }

    @Test
    public void turningThePhoneKeepsTheOpenSettingsAndTheirDialog() throws Exception {
        bind(MAC_A);
        openTab();
        // The preference is clicked by reflection, which opens its edit dialog as a tap would.
        ReflectionHelpers.callInstanceMethod(openSettings().findPreference("device_name"), "performClick");
        idle();

        // recreate replaces the activity, so the field must be updated before screens are looked
        // up again.
        activity = controller.recreate().get();
        idle();
        // This is the tag the support preference library gives its preference dialogs.
        DialogFragment dialog = (DialogFragment) screen(DeviceSettingsFragment.TAG).getChildFragmentManager()
                .findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG");
        ((EditText) dialog.getDialog().findViewById(android.R.id.edit)).setText("Portfel");
        // The preference dialog is the support AlertDialog, not android.app's.
        click(((android.support.v7.app.AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("Portfel", settingsShown().findPreference("device_name").getSummary());
        activity.onBackPressed();
        idle();
        assertTrue(screen(SingleDeviceFragment.TAG).isVisible());
    }
}
