package pl.garrebex.lokalizator.domain.location;

import android.content.Context;

import dagger.Provides;

import javax.inject.Singleton;

import pl.garrebex.lokalizator.domain.location.service.LocationFinder;

@dagger.Module
public final class LocationModule {

    /**
     * One LocationFinder for the component, keeping the Context it was first built with.
     */
    @Provides
    @Singleton
    LocationFinder provideLocationFinder(Context context) {
        return new LocationFinder(context);
    }

}
