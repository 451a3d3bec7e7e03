/*
 * Factory for AddressGeoCoder. get() first asks contextProvider for the Context, then passes it to
 * UtilsModule.provideAddressGeoCoder, and throws a NullPointerException if the module returns
 * null. get() itself keeps no instance, so it builds a new geocoder on each call. create() pairs a
 * module with a context provider.
 */
package pl.garrebex.lokalizator.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.garrebex.lokalizator.util.AddressGeoCoder;

public final class UtilsModule_ProvideAddressGeoCoderFactory
        implements
                Factory<AddressGeoCoder> {
    private final UtilsModule module;

    /**
     * A Provider rather than a Context, so the context is looked up at each get() instead of at
     * construction.
     */
    private final Provider<Context> contextProvider;

    public UtilsModule_ProvideAddressGeoCoderFactory(
            UtilsModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public AddressGeoCoder get() {
        return Preconditions.checkNotNull(
                module.provideAddressGeoCoder(contextProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AddressGeoCoder> create(
            UtilsModule module, Provider<Context> contextProvider) {
        return new UtilsModule_ProvideAddressGeoCoderFactory(module, contextProvider);
    }

    /**
     * Static path that takes an already-resolved Context and skips the null check.
     */
    public static AddressGeoCoder proxyProvideAddressGeoCoder(
            UtilsModule instance, Context context) {
        return instance.provideAddressGeoCoder(context);
    }
}
