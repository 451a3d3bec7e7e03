package pl.garrebex.lokalizator.domain.location_history;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

import pl.garrebex.lokalizator.domain.location_history.factory.LocationHistoryFactory;
import pl.garrebex.lokalizator.domain.location_history.factory.LocationHistoryMarkerFactory;
import pl.garrebex.lokalizator.domain.location_history.persistor.LocationHistoryPersistor;
import pl.garrebex.lokalizator.domain.location_history.persistor.LocationHistoryPersistorImpl;
import pl.garrebex.lokalizator.util.AddressGeoCoder;

/**
 * Both histories share the LocationHistoryPersistor type, so the Named qualifier is what keeps
 * their storages apart.
 */
@dagger.Module
public final class LocationHistoryModule {

    /**
     * Each history is kept in its own preferences, named like its qualifier.
     */
    @Provides
    @Singleton
    @Named("signal_loss_location_history")
    LocationHistoryPersistor provideSignalLossLocationHistoryPersistor(@Named("signal_loss_location_history") SharedPreferences sharedPreferences,
                                                                       Gson gson,
                                                                       AddressGeoCoder addressGeoCoder) {
        return new LocationHistoryPersistorImpl(sharedPreferences, gson, addressGeoCoder);
    }

    /**
     * Built the same way as the signal-loss persistor; only the preferences differ. Swapping the
     * qualifier on either side would mix the two histories in one store.
     */
    @Provides
    @Singleton
    @Named("find_me_location_history")
    LocationHistoryPersistor provideFindMeLocationHistoryPersistor(@Named("find_me_location_history") SharedPreferences sharedPreferences,
                                                                   Gson gson,
                                                                   AddressGeoCoder addressGeoCoder) {
        return new LocationHistoryPersistorImpl(sharedPreferences, gson, addressGeoCoder);
    }

    @Provides
    @Singleton
    LocationHistoryFactory provideLocationHistoryFactory() {
        return new LocationHistoryFactory();
    }

    /**
     * The factory holds the Context for the lifetime of the component.
     */
    @Provides
    @Singleton
    LocationHistoryMarkerFactory provideLocationHistoryMarkerFactory(Context context) {
        return new LocationHistoryMarkerFactory(context);
    }

}
