/*
 * Factory for the find-me location history SharedPreferences. Each get() call goes straight to
 * AndroidModule.provideFindMeLocationHistorySharedPreferences, holds nothing between calls, and
 * throws a NullPointerException if the module returns null. create() is a static shortcut for the
 * constructor.
 */
package pl.garrebex.lokalizator.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideFindMeLocationHistorySharedPreferencesFactory
        implements
                Factory<SharedPreferences> {
    private final AndroidModule module;

    public AndroidModule_ProvideFindMeLocationHistorySharedPreferencesFactory(
            AndroidModule module) {
        this.module = module;
    }

    @Override
    public SharedPreferences get() {
        return Preconditions.checkNotNull(
                module.provideFindMeLocationHistorySharedPreferences(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SharedPreferences> create(AndroidModule module) {
        return new AndroidModule_ProvideFindMeLocationHistorySharedPreferencesFactory(module);
    }

    /**
     * Direct call into the module for callers that already hold it, without the null check of
     * get().
     */
    public static SharedPreferences proxyProvideFindMeLocationHistorySharedPreferences(
            AndroidModule instance) {
        return instance.provideFindMeLocationHistorySharedPreferences();
    }
}
