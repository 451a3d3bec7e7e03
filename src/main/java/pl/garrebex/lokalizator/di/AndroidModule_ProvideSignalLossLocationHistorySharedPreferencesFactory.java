/*
 * Factory for the signal-loss location history SharedPreferences. get() delegates to
 * AndroidModule.provideSignalLossLocationHistorySharedPreferences on every call and stores no
 * result. A null return makes get() throw a NullPointerException. create() just builds a factory
 * around the given module.
 */
package pl.garrebex.lokalizator.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideSignalLossLocationHistorySharedPreferencesFactory
        implements
                Factory<SharedPreferences> {
    private final AndroidModule module;

    public AndroidModule_ProvideSignalLossLocationHistorySharedPreferencesFactory(
            AndroidModule module) {
        this.module = module;
    }

    @Override
    public SharedPreferences get() {
        return Preconditions.checkNotNull(
                module.provideSignalLossLocationHistorySharedPreferences(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SharedPreferences> create(AndroidModule module) {
        return new AndroidModule_ProvideSignalLossLocationHistorySharedPreferencesFactory(module);
    }

    /**
     * Same module call as get(), but a null result is returned as is instead of throwing.
     */
    public static SharedPreferences proxyProvideSignalLossLocationHistorySharedPreferences(
            AndroidModule instance) {
        return instance.provideSignalLossLocationHistorySharedPreferences();
    }
}
