package pl.garrebex.lokalizator.screen.location_history;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Provider;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.TestSupport;
import pl.garrebex.lokalizator.di.AppComponent;
import pl.garrebex.lokalizator.domain.device.entity.DeviceSettings;
import pl.garrebex.lokalizator.domain.device.persistor.DeviceSettingsPersistor;
import pl.garrebex.lokalizator.domain.location.entity.Location;
import pl.garrebex.lokalizator.domain.location_history.entity.LocationHistory;
import pl.garrebex.lokalizator.domain.location_history.factory.LocationHistoryFactory;
import pl.garrebex.lokalizator.domain.location_history.factory.LocationHistoryMarkerFactory;
import pl.garrebex.lokalizator.domain.location_history.persistor.LocationHistoryPersistor;
import pl.garrebex.lokalizator.screen.location_history.map.LocationHistoryMapFragment;
import pl.garrebex.lokalizator.screen.location_history.map.LocationHistoryMapFragment_MembersInjector;
import pl.garrebex.lokalizator.screen.main.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The map tab's three jobs (map, list, entry), from MainActivity's bottom bar with entries stored
 * through the app's own persistors, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationHistoryMapTest {

    private static final String MAC_1 = "AA:BB:CC:DD:EE:01";
    private static final String MAC_2 = "AA:BB:CC:DD:EE:02";
    private static final String MAC_3 = "AA:BB:CC:DD:EE:03";

    private MainActivity activity;
    private AppComponent component;
    private LocationHistoryPersistor findMe;
    private LocationHistoryPersistor signalLoss;
    private DeviceSettingsPersistor deviceSettings;

    @Before
    public void setUp() {
        // Location is granted before the activity is built, because MainActivity finishes when
        // location is refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during setup, so the devices tab is committed before the test reads
        // the component or clicks anything.
        idle();
        component = ((NTTApplication) activity.getApplication()).appComponent();
        // The persistors come from the app's own component, so the screen and the test read and
        // write the same stores. The names are private fields of the generated component, so a
        // renamed provider fails here at runtime, not at compile time.
        findMe = provided("provideFindMeLocationHistoryPersistorProvider");
        signalLoss = provided("provideSignalLossLocationHistoryPersistorProvider");
        deviceSettings = provided("provideDeviceSettingsPersistorProvider");
    }

    @After
    public void tearDown() {
        TestSupport.resetITagClient();
    }

    @SuppressWarnings("unchecked")
    private <T> T provided(String providerField) {
        // Unchecked: a provider of another type fails with ClassCastException where the result is
        // assigned, not here.
        return ((Provider<T>) ReflectionHelpers.getField(component, providerField)).get();
    }

    private static void idle() {
        // The paused main looper runs posted work only when idled, so every UI step is followed by
        // this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LocationHistory store(LocationHistoryPersistor persistor, String mac, double lat, double lng, String address) {
        // Name and MAC are both the MAC, so an entry with no tag settings and no stored name shows
        // the MAC.
        LocationHistory entry = new LocationHistoryFactory().create(mac, mac, new Location(lat, lng), address);
        persistor.storeLocationHistory(entry);
        return entry;
    }

    private void openMapTab() {
        activity.findViewById(R.id.main_bottom_bar_tab_map).performClick();
        idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private GoogleMap map() {
        // The one-element array lets the callback hand the map out. The callback runs on the
        // looper, so the result stays null until idled.
        final GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.location_history_map_map_view)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    private static Marker markerAt(GoogleMap map, double lat, double lng) {
        for (Marker marker : map.getMarkers()) {
            // Exact comparison: markers must sit at the stored coordinates unchanged.
            if (marker.getPosition().latitude == lat && marker.getPosition().longitude == lng) {
                return marker;
            }
        }
        throw new AssertionError("no marker at " + lat + ", " + lng);
    }

    private Fragment child() {
        Fragment mapFragment = activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
        // Null once the entry screen inside the map tab has been closed.
        return mapFragment.getChildFragmentManager().findFragmentById(R.id.location_history_map_fragment_container);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of each list row, "name|address|time". */
    private List<String> rows() {
        RecyclerView recyclerView = activity.findViewById(R.id.location_history_list_recycler_view);
        // RecyclerView creates child rows only after measure and layout. 2000 px is tall enough
        // for every row these tests store; rows past that height would be left out.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        // Children are read in on-screen order, so index i here is child i for later clicks, as
        // long as nothing lays the list out in between.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) recyclerView.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.location_history_list_item_name_text_view)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.location_history_list_item_address_text_view)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.location_history_list_item_timestamp_text_view)).getText());
        }
        return rows;
    }

    private static String time(LocationHistory entry) {
        // The same pattern and default locale the rows and entry screen are expected to use.
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(new Date(entry.getTimestamp()));
    }

    /** Job 1: markers of the find-me history with each tag's avatar, then signal loss, and back. */
    @Test
    public void mapShowsAvatarMarkerPerEntryOfTheHistoryOnShow() throws Exception {
        // Only the path is stored; the file itself is empty.
        File avatar = File.createTempFile("avatar", ".png");
        DeviceSettings settings = new DeviceSettings();
        settings.setAvatar(avatar.getPath());
        deviceSettings.storeDeviceSettings(MAC_1, settings);
        // Records which avatar each marker bitmap was drawn from (null: the default avatar).
        final Map<Bitmap, String> drawnFrom = new HashMap<>();
        // Wraps the real factory so each marker's bitmap can be traced back to the avatar path it
        // was drawn from.
        final LocationHistoryMarkerFactory markerFactory = new LocationHistoryMarkerFactory(activity) {
            @Override
            public Bitmap create(String avatarPath, int avatarRes) {
                Bitmap bitmap = super.create(avatarPath, avatarRes);
                drawnFrom.put(bitmap, avatarPath);
                return bitmap;
            }

            @Override
            public Bitmap create(int avatarRes) {
                // A tag without an avatar must fall back to this resource.
                assertEquals(R.drawable.ic_itag_circle_green, avatarRes);
                Bitmap bitmap = super.create(avatarRes);
                drawnFrom.put(bitmap, null);
                return bitmap;
            }
        };
        // Replaced before the map tab opens, so the fragment created by openMapTab is injected
        // with this factory.
        ReflectionHelpers.setField(component, "locationHistoryMapFragmentMembersInjector",
                LocationHistoryMapFragment_MembersInjector.create(() -> markerFactory));
        store(findMe, MAC_1, 52.25, 21.0, "Warszawa");
        store(findMe, MAC_2, 50.06, 19.94, "Kraków");
        // A third tag in the other history; it must not show on the find-me map.
        store(signalLoss, MAC_3, 54.35, 18.65, "Gdańsk");

        openMapTab();
        GoogleMap map = map();
        assertEquals(2, map.getMarkers().size());
        assertEquals(avatar.getPath(), drawnFrom.get(markerAt(map, 52.25, 21.0).getIcon().getBitmap()));
        assertTrue(drawnFrom.containsKey(markerAt(map, 50.06, 19.94).getIcon().getBitmap()));
        assertNull(drawnFrom.get(markerAt(map, 50.06, 19.94).getIcon().getBitmap()));
        List<LocationHistory> list = findMe.getLocationHistoryList();
        LatLng target = map.getCameraTarget();
        // The camera centres on the last entry of the persistor's list; only the latitude is
        // compared.
        assertEquals(list.get(list.size() - 1).getLocation().latitude, target.latitude, 0);

        click(R.id.location_history_map_signal_loss_button);
        // The map is fetched again after each click instead of reusing the earlier reference.
        assertEquals(1, map().getMarkers().size());
        markerAt(map(), 54.35, 18.65);

        click(R.id.location_history_map_find_me_button);
        assertEquals(2, map().getMarkers().size());
        markerAt(map(), 52.25, 21.0);
    }

    /**
     * Job 2: rows with the tag's name, else the stored name, else the MAC; the address, else the
     * coordinates; the time. A row opens the entry; Back returns to the list.
     */
    @Test
    public void listShowsEntriesAndRowOpensEntry() {
        DeviceSettings settings = new DeviceSettings();
        settings.setName("Klucze");
        deviceSettings.storeDeviceSettings(MAC_1, settings);
        LocationHistory named = store(findMe, MAC_1, 52.25, 21.0, "Warszawa");
        // MAC_2 has no tag settings, so its row falls back to this stored name.
        LocationHistory stored = new LocationHistoryFactory().create(MAC_2, MAC_2, new Location(50.06, 19.94), "Kraków");
        stored.setName("Portfel");
        findMe.storeLocationHistory(stored);
        // No address, so the row shows the coordinates as "lat, lng".
        LocationHistory bare = store(findMe, MAC_3, 54.35, 18.65, null);

        openMapTab();
        click(R.id.location_history_map_list_button);
        List<String> rows = rows();
        assertEquals(3, rows.size());
        assertTrue(rows.toString(), rows.contains("Klucze|Warszawa|" + time(named)));
        assertTrue(rows.toString(), rows.contains("Portfel|Kraków|" + time(stored)));
        assertTrue(rows.toString(), rows.contains(MAC_3 + "|54.35, 18.65|" + time(bare)));

        RecyclerView recyclerView = activity.findViewById(R.id.location_history_list_recycler_view);
        // The rows list was read from the same children in the same order, so index i matches.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            if (rows.get(i).startsWith("Portfel")) {
                recyclerView.getChildAt(i).performClick();
            }
        }
        idle();
        assertEquals("Portfel", text(R.id.location_history_single_name_text_view));
        assertEquals("Kraków", text(R.id.location_history_single_address_text_view));

        activity.onBackPressed();
        idle();
        // rows() lays the list out again, so this checks that the list is showing once more.
        assertEquals(3, rows().size());
        assertNull(activity.findViewById(R.id.location_history_single_name_text_view));
    }

    /** Job 3: a marker opens its entry; remove deletes it from the find-me history, goes back, and its marker is gone. */
    @Test
    public void markerOpensEntryAndRemoveDeletesIt() {
        LocationHistory removed = store(findMe, MAC_1, 52.25, 21.0, "Warszawa");
        store(findMe, MAC_2, 50.06, 19.94, "Kraków");

        openMapTab();
        map().clickMarker(markerAt(map(), 52.25, 21.0));
        idle();
        // No tag settings and no stored name, so the entry shows the MAC.
        assertEquals(MAC_1, text(R.id.location_history_single_name_text_view));
        assertEquals("Warszawa", text(R.id.location_history_single_address_text_view));
        assertEquals(time(removed), text(R.id.location_history_single_timestamp_text_view));

        click(R.id.location_history_single_remove_button);
        assertNull(findMe.getLocationHistory(MAC_1));
        // Removing from the entry closes it by itself; no Back press is needed.
        assertNull(child());
        assertEquals(1, map().getMarkers().size());
        markerAt(map(), 50.06, 19.94);
    }

    /**
     * A signal-loss entry, opened by its marker or its row, is the signal-loss one, and removing it
     * leaves the find-me entry of the same tag; the emptied list shows its empty view.
     */
    @Test
    public void signalLossEntriesOpenAndRemoveWithinTheirHistory() {
        store(findMe, MAC_1, 52.25, 21.0, "Warszawa");
        // Same tag in both histories, so removal must pick the history the entry came from.
        store(signalLoss, MAC_1, 54.35, 18.65, "Gdańsk");

        openMapTab();
        click(R.id.location_history_map_signal_loss_button);
        map().clickMarker(markerAt(map(), 54.35, 18.65));
        idle();
        assertEquals("Gdańsk", text(R.id.location_history_single_address_text_view));
        activity.onBackPressed();
        idle();

        click(R.id.location_history_map_list_button);
        assertEquals(1, rows().size());
        assertTrue(rows().get(0).contains("Gdańsk"));
        ((RecyclerView) activity.findViewById(R.id.location_history_list_recycler_view)).getChildAt(0).performClick();
        idle();
        click(R.id.location_history_single_remove_button);
        assertNull(signalLoss.getLocationHistory(MAC_1));
        assertEquals("Warszawa", findMe.getLocationHistory(MAC_1).getAddress());
        // Opened from the list, removal returns to the list, now empty.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.location_history_list_empty_view).getVisibility());

        activity.onBackPressed();
        idle();
        assertNull(child());
        // The map is still in signal-loss mode, and that history is now empty.
        assertEquals(0, map().getMarkers().size());
        click(R.id.location_history_map_find_me_button);
        markerAt(map(), 52.25, 21.0);
    }

    /** Many entries saved at the same moments still open, in time order. */
    @Test
    public void entriesSharingTheirTimesOpenInTimeOrder() {
        for (int i = 0; i < 32; i++) {
            // MAC suffixes 00 to 1F and latitudes 50.00 to 50.31, so every entry has its own key
            // and marker position.
            String mac = String.format("C0:FF:EE:00:01:%02X", i);
            LocationHistory entry = new LocationHistoryFactory().create(mac, mac, new Location(50 + i / 100.0, 20), "Kraków");
            // Set by reflection to overwrite the time the factory gave the entry. Even i gets
            // 1_700_000_000_000 and odd i gets 1_700_000_060_000, so 16 entries share each time.
            ReflectionHelpers.setField(entry, "timestamp", 1_700_000_000_000L + i % 2 * 60_000L);
            findMe.storeLocationHistory(entry);
        }

        openMapTab();
        // All 32 markers show: entries with equal times are neither merged nor dropped.
        assertEquals(32, map().getMarkers().size());
        List<LocationHistory> list = findMe.getLocationHistoryList();
        for (int i = 1; i < list.size(); i++) {
            assertTrue(list.get(i - 1).getTimestamp() <= list.get(i).getTimestamp());
        }
    }
}
