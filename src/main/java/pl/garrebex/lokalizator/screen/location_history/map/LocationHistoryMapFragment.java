package pl.garrebex.lokalizator.screen.location_history.map;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import pl.garrebex.lokalizator.NTTApplication;
import pl.garrebex.lokalizator.R;
import pl.garrebex.lokalizator.domain.location_history.factory.LocationHistoryMarkerFactory;
import pl.garrebex.lokalizator.domain.location_history.ui.LocationHistoryMarkerViewModel;
import pl.garrebex.lokalizator.screen.location_history.list.LocationHistoryListFragment;
import pl.garrebex.lokalizator.screen.location_history.map.state.AbstractShowMapState;
import pl.garrebex.lokalizator.screen.location_history.map.state.ShowFindMeMapState;
import pl.garrebex.lokalizator.screen.location_history.single.SingleLocationHistoryFragment;
import pl.garrebex.lokalizator.util.stateable.StateableFragment;

/**
 * Map tab: the markers of one location history (find-me or signal loss, as the current state
 * says) and, over the map, a child container for the list and the single entry. Back pops that
 * container first (see MainActivity.onBackPressed).
 */
public class LocationHistoryMapFragment extends StateableFragment<AbstractShowMapState> {

    public static final String TAG = "LocationHistoryMapFragment";

    /**
     * Zoom used when the camera jumps to the last marker. At zoom 15 the map's world is 256 × 2^15
     * = 8,388,608 dp wide.
     */
    private static final float MARKER_ZOOM = 15f;

    @BindView(R.id.location_history_map_map_view)
    MapView mapView;

    @BindView(R.id.location_history_map_find_me_button)
    View findMeButton;

    @BindView(R.id.location_history_map_signal_loss_button)
    View signalLossButton;

    @Inject
    LocationHistoryMarkerFactory locationHistoryMarkerFactory;

    private GoogleMap googleMap;

    /**
     * The markers last asked for; drawn when the map becomes ready if it was not yet.
     */
    private List<LocationHistoryMarkerViewModel> markerViewModels = new ArrayList<>();

    public static LocationHistoryMapFragment getInstance() {
        return new LocationHistoryMapFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_history_map, container, false);
        ButterKnife.bind(this, view);
        inject();

        // Forget any map from a previous view. Until this view's own callback arrives, showMarkers
        // only stores the list.
        googleMap = null;
        // MapView does not follow the fragment lifecycle by itself, so every fragment callback is
        // forwarded to it by hand.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                onMapReadyReceived(map);
            }
        });
        return view;
    }

    private void inject() {
        ((NTTApplication) getActivity().getApplication()).appComponent().inject(this);
    }

    @NonNull
    @Override
    protected AbstractShowMapState getInitialState() {
        return new ShowFindMeMapState();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        // The map view pauses before the fragment does, the reverse of the order in onResume.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        // A map tied to the destroyed view must not be drawn on. showMarkers keeps the list for
        // the next view.
        googleMap = null;
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // mapView is only bound once a view has been created.
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    private void onMapReadyReceived(GoogleMap map) {
        // A callback for a view already destroyed is dropped.
        if (getView() == null) {
            return;
        }
        googleMap = map;
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The tag set in drawMarkers carries the view model back to the state.
                getCurrentState().onMarkerClick((LocationHistoryMarkerViewModel) marker.getTag());
                // Returning true consumes the click, so the map neither centres on the marker nor
                // opens an info window.
                return true;
            }
        });
        drawMarkers();
    }

    /**
     * One marker per entry, at its position, with the device's avatar file or the default avatar;
     * the camera moves to the last (newest) entry.
     */
    public void showMarkers(@NonNull List<LocationHistoryMarkerViewModel> markerViewModels) {
        // Copied so that later changes to the caller's list cannot alter what a late map-ready
        // callback draws.
        this.markerViewModels = new ArrayList<>(markerViewModels);
        if (googleMap != null) {
            drawMarkers();
        }
    }

    private void drawMarkers() {
        // Clear first so that markers of the other history never stay next to the new ones.
        googleMap.clear();
        LatLng last = null;
        for (LocationHistoryMarkerViewModel markerViewModel : markerViewModels) {
            // The green circle is both the fallback drawable for an avatar file and the whole
            // marker when there is no avatar.
            Bitmap bitmap = markerViewModel.getAvatar() != null
                    ? locationHistoryMarkerFactory.create(markerViewModel.getAvatar().toString(), R.drawable.ic_itag_circle_green)
                    : locationHistoryMarkerFactory.create(R.drawable.ic_itag_circle_green);
            last = new LatLng(markerViewModel.getLatitude(), markerViewModel.getLongitude());
            Marker marker = googleMap.addMarker(new MarkerOptions()
                    .position(last)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
            marker.setTag(markerViewModel);
        }
        // An empty list leaves the map cleared and the camera where it was.
        if (last != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(last, MARKER_ZOOM));
        }
    }

    public void showFindMeHistorySelected() {
        findMeButton.setSelected(true);
        signalLossButton.setSelected(false);
    }

    public void showSignalLossHistorySelected() {
        findMeButton.setSelected(false);
        signalLossButton.setSelected(true);
    }

    public void switchToLocationHistoryList(boolean findMe) {
        // findMe picks the history: true for find-me, false for signal loss.
        openFragment(LocationHistoryListFragment.getInstance(findMe), LocationHistoryListFragment.TAG);
    }

    public void switchToLocationHistory(boolean findMe, @NonNull String id) {
        openFragment(SingleLocationHistoryFragment.getInstance(findMe, id), SingleLocationHistoryFragment.TAG);
    }

    /**
     * Pops the child container and draws the markers again, since the entry left may have been
     * removed.
     */
    public void back() {
        // There is one back stack entry per opened screen, so this removes only the topmost one.
        getChildFragmentManager().popBackStack();
        getCurrentState().reloadMarkers();
    }

    private void openFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.location_history_map_fragment_container, fragment, tag);
        // The tag names this back stack entry, which lets back() undo exactly one open.
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    @OnClick(R.id.location_history_map_find_me_button)
    public void onFindMeClick() {
        getCurrentState().onFindMeClick();
    }

    @OnClick(R.id.location_history_map_signal_loss_button)
    public void onSignalLossClick() {
        getCurrentState().onSignalLossClick();
    }

    @OnClick(R.id.location_history_map_list_button)
    public void onListClick() {
        getCurrentState().onListClick();
    }
}
