/*
 * Factory for the device-settings SharedPreferences. get() calls
 * AndroidModule.provideDeviceSettingsSharedPreferences on every call and keeps no instance itself.
 * If that method returns null, get() throws a NullPointerException. create() wraps a module in a
 * new factory.
 */
package pl.garrebex.lokalizator.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideDeviceSettingsSharedPreferencesFactory
        implements
                Factory<SharedPreferences> {
    private final AndroidModule module;

    public AndroidModule_ProvideDeviceSettingsSharedPreferencesFactory(AndroidModule module) {
        this.module = module;
    }

    @Override
    public SharedPreferences get() {
        return Preconditions.checkNotNull(
                module.provideDeviceSettingsSharedPreferences(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SharedPreferences> create(AndroidModule module) {
        return new AndroidModule_ProvideDeviceSettingsSharedPreferencesFactory(module);
    }

    /**
     * Calls the module method directly, skipping the null check that get() applies.
     */
    public static SharedPreferences proxyProvideDeviceSettingsSharedPreferences(
            AndroidModule instance) {
        return instance.provideDeviceSettingsSharedPreferences();
    }
}
