package pl.garrebex.lokalizator.screen.location_history.map;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.garrebex.lokalizator.domain.location_history.factory.LocationHistoryMarkerFactory;

/**
 * Dagger member injector that sets locationHistoryMarkerFactory from the provider.
 */
public final class LocationHistoryMapFragment_MembersInjector implements MembersInjector<LocationHistoryMapFragment> {
    private final Provider<LocationHistoryMarkerFactory> locationHistoryMarkerFactoryProvider;

    public LocationHistoryMapFragment_MembersInjector(Provider<LocationHistoryMarkerFactory> locationHistoryMarkerFactoryProvider) {
        this.locationHistoryMarkerFactoryProvider = locationHistoryMarkerFactoryProvider;
    }

    public static MembersInjector<LocationHistoryMapFragment> create(Provider<LocationHistoryMarkerFactory> locationHistoryMarkerFactoryProvider) {
        return new LocationHistoryMapFragment_MembersInjector(locationHistoryMarkerFactoryProvider);
    }

    @Override
    public void injectMembers(LocationHistoryMapFragment instance) {
        // A null instance is rejected before any field is written.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.locationHistoryMarkerFactory = this.locationHistoryMarkerFactoryProvider.get();
        }
    }

    /**
     * Sets only this field. Each call asks the provider again, and whether that gives a shared
     * factory depends on its binding.
     */
    public static void injectLocationHistoryMarkerFactory(LocationHistoryMapFragment instance, Provider<LocationHistoryMarkerFactory> locationHistoryMarkerFactoryProvider) {
        instance.locationHistoryMarkerFactory = locationHistoryMarkerFactoryProvider.get();
    }
}
